/*
 * Loads the red-packet account and task data, and claims the reward for a single task row,
 * reporting both to a RedpackCallback. Both requests return the same tag from getTag, so
 * cancelRequest drops any that are still pending with one RequestTagManager call. A claim's type
 * and position are not sent to the server. They are only carried back to onReceiveSuccess so the
 * view can tell which row to update.
 */
package com.bravotec.yygamesdk.frame.redpack;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultPacketBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestPacketManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class RedpackTaskPresenter {

    /**
     * This is the shared tag for every request this presenter makes, and cancelRequest relies on
     * it.
     */
    private String tag = RedpackTaskPresenter.class.getSimpleName();
    private RedpackCallback view;

    public RedpackTaskPresenter (RedpackCallback view) {
        this.view = view;
    }

    public void loadTaskList() {
        RequestPacketManager.getInstance().getAccountAndTaskInfo(new ResultCallback() {

            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Code 30011 ends the session. Besides the message, the floating container is
                // closed and a logout is signalled, and getUserTaskFail is not called on this
                // path.
                if ("30011".equals(code)) {
                    view.showMessage("登录失效，请重新登录");
                    BallManager.dismissContainer();
                    GameFlow.notifySwitchLogout();
                } else {
                    view.showMessage("加载失败");
                    view.getUserTaskFail();
                }
            }

            @Override
            public void onSuccess(ResultContent content) {
                // The body is cast without a check, so this request has to return a
                // ResultPacketBody.
                ResultPacketBody result = (ResultPacketBody) content.getBody();
                view.showPacketInfo(result);
            }
        });
    }

    public void cancelRequest() {
        RequestTagManager.cancel(tag);
    }

    /**
     * taskDetailId is the only value sent. type and position are final so the anonymous callback
     * can capture them unchanged.
     */
    public void receiveReward(final String type, final int position, String taskDetailId) {
        RequestPacketManager.getInstance().getTaskDetail(taskDetailId, new ResultCallback() {
            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Every failure code gets the same message, followed by onReceiveFail.
                view.showMessage("领取失败");
                view.onReceiveFail();
            }

            @Override
            public void onSuccess(ResultContent content) {
                // The success body's text is passed on as the user's new balance.
                view.onReceiveSuccess(type, position, content.getBody().toString());
            }
        });
    }

}

/*
 * Fetches the coin red-pack list and the red-pack config through RequestManager and passes each
 * outcome to the BingoListCallback view given at construction. Both requests handle failure the
 * same way at first. Code 30011 shows a login-expired message, closes the floating container and
 * starts the logout flow through GameFlow. Any other failure goes to a view callback specific to
 * that request. Only the list request uses the presenter's TAG as its request tag, and logTag sets
 * that same TAG as NetworkHelper's log prefix.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.request.NetworkHelper;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class BingoListPresenter {

    private BingoListCallback view;

    private String TAG = "BingoListPresenter";

    public BingoListPresenter(BingoListCallback view) {
        this.view = view;
    }

    public void loadBingoList(String opType, String packId) {
        RequestManager.getInstance().getCoinRedPackList(opType, packId, new ResultCallback() {
                @Override
                protected String getTag() {
                    // Returning TAG ties this list request to the presenter's tag; the config
                    // request's callback does not override getTag.
                    return BingoListPresenter.this.TAG;
                }

                @Override
                public void onSuccess(ResultContent result) {
                    // The requested opType is passed back together with the list.
                    view.showBingoList(opType, (ResultBingoList) result.getBody());
                }

                @Override
                public void onFail(String code, String message, boolean isNetworkError) {
                    // Code 30011 is kept apart from other failures: the view gets a login-expired
                    // message, then the container closes and logout starts, and getBingoFail is
                    // not called.
                    if ("30011".equals(code)) {
                        view.showMessage("登录失效，请重新登录");
                        BallManager.dismissContainer();
                        GameFlow.notifySwitchLogout();
                    } else {
                        view.getBingoFail();
                    }
                }
            });
    }

    public void loadConfig() {
        RequestManager.getInstance().initCoinRedPack(new ResultCallback() {
            @Override
            public void onSuccess(ResultContent result) {
                // This cast is unchecked. At runtime only the raw type LinkedTreeMap is verified, not
                // its type arguments.
                view.showConfig((LinkedTreeMap<String, String>) result.getBody());
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                if ("30011".equals(code)) {
                    view.showMessage("登录失效，请重新登录");
                    BallManager.dismissContainer();
                    GameFlow.notifySwitchLogout();
                } else {
                    // Any non-login failure of the config request goes to showLoadError rather
                    // than getBingoFail.
                    view.showLoadError();
                }
            }
        });
    }

    /**
     * Sets TAG as the NetworkHelper log prefix; nothing in this class calls it.
     */
    public void logTag() {
        NetworkHelper.setLogPrefix(TAG);
    }
}

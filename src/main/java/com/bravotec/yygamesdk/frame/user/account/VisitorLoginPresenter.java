/*
 * Creates a guest account on the server and logs it in, saving the returned account on the device
 * the same way loginByAccount does, so it can later be logged in again without the user typing
 * anything.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.PasswordEncryptor;

/**
 * 游客登录Presenter: 服务器生成新账号和密码
 */
public class VisitorLoginPresenter {

    private VisitorLoginView view;

    public VisitorLoginPresenter(VisitorLoginView view) {
        this.view = view;
    }

    public void visitorLogin() {
        // No request tag is given, so RequestTagManager never tracks this request, and cancelling
        // a screen's tag does not drop its reply.
        RequestManager.getInstance().register("", "", "0", "", new ResultCallback() {
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Shown for any failure, including an error code from the server that is not a
                // network problem.
                view.showToast("游客登录失败 请检查网络");
                view.dismissLoading();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                ResultLoginBody resultBody = (ResultLoginBody) resultContent.getBody();
                // 保存加密后的密码, 与账号登录保存的一样, 下次可快速登录
                AccountDatabase.getInstance(view.getCxt()).saveAccount(resultBody.getUid(), resultBody.getUserName(),
                        PasswordEncryptor.encrypt(resultBody.getPwd()), resultBody.getToken(), "0", resultBody.getPhone());
                view.onLoginSuccess(resultBody);
            }
        });
    }
}

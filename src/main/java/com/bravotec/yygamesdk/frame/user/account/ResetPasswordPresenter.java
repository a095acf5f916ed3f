/*
 * Presenter for resetting a password by phone. sendResetCode requests an SMS code of type "2",
 * then resetPassword submits phone, code and new password. Server error codes become specific
 * toasts, and each request ends in exactly one success or failure callback on the
 * ResetPasswordView.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class ResetPasswordPresenter {

    private ResetPasswordView view;

    public ResetPasswordPresenter(ResetPasswordView view) {
        this.view = view;
    }

    public void sendResetCode(String phone) {
        RequestManager.getInstance().sendSmsCode(phone, "2", new ResultCallback() {

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Error 30016, meaning a code already exists, is handled as sent so the user can
                // still type the earlier code.
                if ("30016".equals(code)){
                    view.showToast("验证码已经存在 请查看短信");
                    view.onCodeSent();
                }else if ("30014".equals(code)){
                    view.showToast("验证短信类型错误");
                    view.onCodeFailed();
                }else{
                    view.showToast("验证码发送失败 请重新获取");
                    view.onCodeFailed();
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                view.showToast("验证码已经发送 请留意短信");
                view.onCodeSent();
            }
        });
    }

    public void resetPassword(String phone, String vCode, String pwd) {
        RequestManager.getInstance().forgetPassword(phone, vCode, pwd, new ResultCallback() {

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                if ("30018".equals(code)){
                    view.showToast("验证码过期或不存在 请重新获取");
                }else if ("30045".equals(code)){
                    view.showToast("手机号码不存在 请检查您输入的手机号码");
                }else if ("30017".equals(code)){
                    view.showToast("验证码错误 请输入正确验证码");
                }
                else{
                    view.showToast("重置密码失败 请检查网络");
                }
                // Called after every failure toast, so the view can restore its input state
                // whatever the code was.
                view.onResetFailed();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                view.showToast("重置密码成功 请重新登录");
                view.onResetSuccess();
            }
        });
    }
}

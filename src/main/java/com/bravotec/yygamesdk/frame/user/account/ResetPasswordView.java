/*
 * Callbacks ResetPasswordPresenter uses to report the SMS code request and the password reset.
 */
package com.bravotec.yygamesdk.frame.user.account;

public interface ResetPasswordView {

    /**
     * Toast显示
     * @param msg
     */
    void showToast(String msg);

    /**
     * 获取验证码回调
     */
    void onCodeSent();

    /**
     * 获取验证码失败回调
     */
    void onCodeFailed();


    /**
     * Called once for each failed reset, after the toast is shown.
     */
    void onResetFailed();

    void onResetSuccess();

}

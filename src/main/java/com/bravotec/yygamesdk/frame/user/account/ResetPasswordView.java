package com.bravotec.yygamesdk.frame.user.account;

public interface ResetPasswordView {

    /**
     * Toast显示
     * @param s
     */
    void showToast(String s);

    /**
     * 获取验证码回调
     */
    void onCodeSent();

    /**
     * 获取验证码失败回调
     */
    void onCodeFailed();


    void onResetFailed();

    void onResetSuccess();

}

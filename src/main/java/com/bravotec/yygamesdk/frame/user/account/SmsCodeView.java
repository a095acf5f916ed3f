/*
 * Callbacks SmsLoginPresenter uses during SMS login: code send results, toasts, closing the
 * loading dialog, login success, and a Context for opening AccountDatabase.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;

import com.bravotec.yygamesdk.bean.result.ResultLoginBody;

public interface SmsCodeView {
    /**
     * 关闭进度框
     */
    void dismissLoading();

    /**
     * 登录成功
     * @param resultBody
     */
    void onLoginSuccess(ResultLoginBody resultBody);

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
     * Called from the success path only, to open AccountDatabase.
     */
    Context getCxt();
}

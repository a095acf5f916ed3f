/*
 * Callbacks a presenter uses to drive the saved-account screen: it closes the loading dialog,
 * reports a token or credential login, clears the account list, shows toasts and switches to phone
 * or account login. The view also supplies the Android Context and a request tag string.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;

import com.bravotec.yygamesdk.bean.AccountInfo;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;

public interface AccountSelectView {
    /**
     * 关闭进度框
     */
    void dismissLoading();

    /**
     * 保存的账号登录成功
     */
    void onTokenLoginSuccess(AccountInfo accountInfo);

    /**
     * 登录成功
     * @param resultBody
     */
    void onLoginSuccess(ResultLoginBody resultBody);

    /**
     * 清空
     */
    void clearAccounts();

    /**
     * Toast显示
     * @param msg
     */
    void showToast(String msg);


    void showPhoneLogin(String phone);

    void showAccountLogin(String account);

    Context getCxt();

    String getRequestTag();
}

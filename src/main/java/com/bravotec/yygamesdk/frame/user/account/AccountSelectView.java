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
     * 展示用户下的所有账号
     */
    void showAccounts(AccountInfo accountInfo);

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
     * @param s
     */
    void showToast(String s);


    void showUsername(String s);

    void showPassword(String s);

    Context getCxt();

    String getCurrentUsername();
}

/*
 * The screen contract LoginPresenter drives: toasts, closing the loading dialog, login success,
 * the fetched user names, and the Context used to open AccountDatabase.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;

import com.bravotec.yygamesdk.bean.result.ResultLoginBody;

import java.util.List;

public interface LoginView {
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


    Context getCxt();

    void showUserNames(List<String> names);
}

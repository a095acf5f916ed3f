/*
 * What VisitorLoginPresenter needs from its screen: a Context for the database, messages, the
 * login result and hiding the progress dialog.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;

import com.bravotec.yygamesdk.bean.result.ResultLoginBody;

public interface VisitorLoginView {
    /**
     * Toast显示
     */
    void showToast(String msg);

    /**
     * 登录成功
     */
    void onLoginSuccess(ResultLoginBody resultBody);

    Context getCxt();

    /**
     * 关闭进度框
     */
    void dismissLoading();
}

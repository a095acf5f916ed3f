/*
 * Reads the accounts saved on the device and logs one of them in again without asking for
 * credentials. Phone accounts go through a token check and other accounts through a login with the
 * saved password. On success the view is told; on any failure its loading is dismissed and it goes
 * back to the matching login form, with the phone or account filled in. Both requests carry the
 * view's request tag, so the view can drop their replies.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.bean.AccountInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.db.AccountCursor;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账号Presenter
 */
public class SwitchAccountPresenter {

    private AccountSelectView view;

    public SwitchAccountPresenter(AccountSelectView view) {
        this.view = view;
    }

    /**
     * 本地保存的账号，按时间从最近到最远排序
     */
    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accounts = new ArrayList<>();
        // Wraps the database query in AccountCursor, which turns each row into an AccountInfo; the
        // cursor is closed once all rows are read.
        AccountCursor cursor = new AccountCursor(AccountDatabase.getInstance(view.getCxt()).queryAccounts());
        while (cursor.moveToNext()) {
            accounts.add(cursor.getAccountInfo());
        }
        cursor.close();
        return accounts;
    }

    public AccountInfo getLastAccount() {
        List<AccountInfo> accounts = getAccounts();
        // Null, not an exception, when nothing is saved; otherwise the first, most recent account.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * 手机号账号用保存的token登录，token失效则回到手机登录
     */
    public void loginByPhone(final AccountInfo accountInfo) {
        RequestManager.getInstance().checkToken(accountInfo.getUid(), accountInfo.getToken(), new ResultCallback() {
            @Override
            protected String getTag() {
                return view.getRequestTag();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                // The stored AccountInfo is passed on unchanged; unlike loginByAccount, nothing is
                // written back to the database here.
                view.onTokenLoginSuccess(accountInfo);
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Every failure, network errors included, gets the same expiry message.
                view.showToast("登录已过期 请重新登录");
                view.dismissLoading();
                view.showPhoneLogin(accountInfo.getPhone());
            }
        });
    }

    /**
     * 账号用保存的密码登录，失败则回到账号登录
     */
    public void loginByAccount(final AccountInfo accountInfo) {
        RequestManager.getInstance().login(accountInfo.getAccount(), accountInfo.getPwd(), "1", new ResultCallback() {
            @Override
            protected String getTag() {
                return view.getRequestTag();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                ResultLoginBody resultBody = (ResultLoginBody) resultContent.getBody();
                // Stores the server's uid, name, token and phone with the saved password and login
                // type, so the next quick login uses the fresh token.
                AccountDatabase.getInstance(view.getCxt()).saveAccount(resultBody.getUid(), resultBody.getUserName(),
                        accountInfo.getPwd(), resultBody.getToken(), accountInfo.getLoginType(), resultBody.getPhone());
                view.onLoginSuccess(resultBody);
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                view.showToast(msg);
                view.dismissLoading();
                view.showAccountLogin(accountInfo.getAccount());
            }
        });
    }
}

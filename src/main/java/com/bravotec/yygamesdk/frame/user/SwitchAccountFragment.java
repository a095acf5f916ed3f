/*
 * Lets a player resume with a saved account through one delayed-login runnable. onLoadData builds
 * SwitchAccountPresenter and takes from it the saved list and the last account, and onRetry fills
 * the field and wires the clicks. A tap on login, or the AUTO_LOGIN argument, shows the waiting
 * layout and queues the runnable on the handler. A tap on switchAccountText, leaving the page, or
 * destroying the fragment removes it again, and the first two also cancel requests in flight.
 * Presenter results come back through AccountSelectView and end by reporting to
 * GameFlow.loginCallback.
 */
package com.bravotec.yygamesdk.frame.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.AccountListAdapter;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.AccountInfo;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.user.account.AccountSelectView;
import com.bravotec.yygamesdk.frame.user.account.SwitchAccountPresenter;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.AccountPopupWindow2;

import java.util.List;

/**
 * 切换账号Fragment
 */
public class SwitchAccountFragment extends BaseFragment implements View.OnClickListener, AccountSelectView {
    /**
     * Shows the last-used saved account and can log into it after a delay, pick or delete saved
     * accounts, or open other login screens. This tag is the key cancelled when auto-login is
     * aborted, and it is also what getRequestTag returns.
     */
    private final String tag = SwitchAccountFragment.class.getSimpleName();

    private LinearLayout accountLayout;
    private EditText accountEdit;
    private ImageView arrowImage;
    private TextView loginText;
    private TextView otherLoginText;
    private LinearLayout autoLoginLayout;
    private TextView switchAccountText;

    /**
     * Read once from the AUTO_LOGIN argument and cleared after use, so only the first onRetry call
     * can start a login by itself.
     */
    private boolean autoLogin = false;
    private SwitchAccountPresenter presenter;
    /**
     * The account the runnable logs in with. It starts as the presenter's last account and is
     * replaced by a pick from the drop-down; while it is null, startAutoLogin does nothing.
     */
    private AccountInfo currentAccount;
    /**
     * Shared with the drop-down: the positions it reports index this list, and a delete removes
     * entries from it.
     */
    private List<AccountInfo> accounts;
    private AccountPopupWindow2 accountPopup;

    public static SwitchAccountFragment newInstance() {
        return new SwitchAccountFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_switch_account_frg");
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment,
     * and the login runnable runs there.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView(View view) {
        accountLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "account_layout"));
        accountEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "account_et"));
        arrowImage = (ImageView) view.findViewById(ResUtils.getViewId(activity, "arrow_iv"));
        loginText = (TextView) view.findViewById(ResUtils.getViewId(activity, "login_tv"));
        otherLoginText = (TextView) view.findViewById(ResUtils.getViewId(activity, "other_login_way_tv"));
        autoLoginLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "auto_login_layout"));
        switchAccountText = (TextView) view.findViewById(ResUtils.getViewId(activity, "switch_account_tv"));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoLogin = bundle.getBoolean("AUTO_LOGIN", false);
        }
        presenter = new SwitchAccountPresenter(this);
        accounts = presenter.getAccounts();
        currentAccount = presenter.getLastAccount();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        arrowImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        switchAccountText.setOnClickListener(this);
        if (currentAccount != null) {
            // Login types "3" and "2" show the saved phone number, and every other type shows the
            // account name.
            if (currentAccount.getLoginType().equals("3") ||currentAccount.getLoginType().equals("2")){
                accountEdit.setText(currentAccount.getPhone());
            }else {
                accountEdit.setText(currentAccount.getAccount());
            }

        }
        if (autoLogin) {
            autoLogin = false;
            startAutoLogin();
        }
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public void showPhoneLogin(String phone) {
        Fragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        phoneLoginFragment.setArguments(bundle);
        FragmentUtil.showFragment(getFragmentManager(), phoneLoginFragment, ResUtils.getViewId(activity, "content_frg"));
    }

    @Override
    public void showAccountLogin(String account) {
        Fragment accountLoginFragment = AccountLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        accountLoginFragment.setArguments(bundle);
        FragmentUtil.showFragment(getFragmentManager(), accountLoginFragment, ResUtils.getViewId(activity, "content_frg"));
    }

    @Override
    public void onClick(View view) {
        if (view == arrowImage) {
            //打开下拉框
            int margin = DensityUtils.dpToPx(activity, 10.0F);
            if (accountPopup == null) {
                accountPopup = new AccountPopupWindow2(activity);
                accountPopup.setWidth(accountLayout.getWidth() - 2 * margin);
                accountPopup.setData(accounts);
                accountPopup.setOnItemClickListener(new AccountListAdapter.AccountActionListener() {
                    @Override
                    public void onDelete(int position) {
                        // The saved record is deleted by uid before the entry at that position
                        // leaves the list, and the list is then handed to the popup again so its
                        // rows match.
                        AccountDatabase.getInstance(AppConfig.appContext).deleteAccount("uid = ?", new String[]{accounts.get(position).getUid()});
                        accounts.remove(position);
                        accountPopup.setData(accounts);
                    }

                    @Override
                    public void onItemSelected(int position) {
                        // A pick only changes the account shown and used; no login starts until
                        // the login text is tapped.
                        currentAccount = accounts.get(position);
                        if (currentAccount.getLoginType().equals("3") ||currentAccount.getLoginType().equals("2")){
                            accountEdit.setText(currentAccount.getPhone());
                        }else {
                            accountEdit.setText(currentAccount.getAccount());
                        }
                        accountPopup.dismiss();
                    }
                });
            }
            accountPopup.showAsDropDown(accountLayout, margin, 5);
        } else if (view == otherLoginText) {
            //组装中间登录框内容,跳转到新的登录界面：Fragment
            Fragment fragment = FirstLoginFragment.newInstance();
            Bundle bundle = new Bundle();
            // Passes "can_back" as true in the arguments of the login fragment opened in the same
            // container.
            bundle.putBoolean("can_back", true);
            fragment.setArguments(bundle);
            FragmentUtil.showFragment(getFragmentManager(), fragment, ResUtils.getViewId(activity, "content_frg"));
        } else if (view == loginText) {
            startAutoLogin();
        } else if (view == switchAccountText) {
            // Removes the queued runnable if it has not fired yet, drops any request already sent
            // under this tag, and hides the waiting layout.
            handler.removeCallbacks(autoLoginRunnable);
            RequestTagManager.cancel(tag);
            autoLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getCxt() {
        return activity;
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void onLoginSuccess(ResultLoginBody resultLoginBody) {
        CallbackListener<ResultLoginBody> loginCallback = GameFlow.loginCallback;
        if (loginCallback != null) {
            loginCallback.onSuccess(resultLoginBody);
        }
        // The game callback hears of the login, when one is set, before the bind-phone check runs.
        showBindPhoneOrFinish(resultLoginBody.getPhone());
    }

    @Override
    public void dismissLoading() {
        // Hides the waiting layout shown by startAutoLogin, as clearAccounts also does, so the
        // user can act on the screen again.
        autoLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearAccounts() {
        autoLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTokenLoginSuccess(AccountInfo accountInfo) {
        // A token login builds the result from the saved AccountInfo's name, phone, token and uid,
        // and it closes the activity at once with no bind-phone step.
        if (GameFlow.loginCallback != null) {
            ResultLoginBody loginBody = new ResultLoginBody();
            loginBody.setUserName(accountInfo.getAccount());
            loginBody.setPhone(accountInfo.getPhone());
            loginBody.setToken(accountInfo.getToken());
            loginBody.setUid(accountInfo.getUid());
            GameFlow.loginCallback.onSuccess(loginBody);
        }
        activity.finish();
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        // Leaving the page (another login way is shown over it) stops the auto login as
        // switch_account_tv does.
        handler.removeCallbacks(autoLoginRunnable);
        RequestTagManager.cancel(tag);
        autoLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removing the runnable here keeps a pending login from firing after the fragment is
        // destroyed.
        handler.removeCallbacks(autoLoginRunnable);
        super.onDestroy();
    }

    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            //登录逻辑
            if (currentAccount.getLoginType().equals("3")||currentAccount.getLoginType().equals("2")){
                // The same type rule as the displayed field picks the call, and each call gets the
                // whole saved record.
                presenter.loginByPhone(currentAccount);
            }else {
                presenter.loginByAccount(currentAccount);
            }

        }
    };

    private void startAutoLogin() {
        // Returns at once while no account is loaded, so neither the layout nor the runnable
        // appears.
        if (currentAccount == null) {
            return;
        }
        autoLoginLayout.setVisibility(View.VISIBLE);
        // A pending copy is removed first, so a second tap does not log in twice.
        handler.removeCallbacks(autoLoginRunnable);
        // The 3,000 ms delay leaves time to tap switchAccountText and cancel before any request is
        // sent.
        handler.postDelayed(autoLoginRunnable, 3000);
    }
}

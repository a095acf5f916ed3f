/*
 * Account-and-password login screen. It fills in an account passed in the arguments, offers a
 * dropdown of saved account names, validates the input, and logs in through a LoginPresenter whose
 * results come back through the LoginView methods. onRetry attaches the listeners, creates the
 * presenter and starts loading saved names under this fragment's TAG, and onDestroy cancels
 * requests under the same TAG. A successful login notifies GameFlow's login callback before
 * handing the phone number to showBindPhoneOrFinish.
 */
package com.bravotec.yygamesdk.frame.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.user.account.LoginPresenter;
import com.bravotec.yygamesdk.frame.user.account.LoginView;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.AccountPopupWindow;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.util.List;

public class AccountLoginFragment extends BaseFragment implements
        View.OnClickListener, LoginView {

    private CommonTitleBarBase titleBar;
    private LinearLayout accountLayout;
    private EditText accountEt;
    private ImageView arrowIv;
    private EditText pwdEt;
    private TextView loginBtn;
    private TextView forgetPwdTv;

    /**
     * This starts as the account from the arguments, then becomes the trimmed text of the last
     * login attempt.
     */
    private String account;
    /**
     * These are the saved names from showUserNames; the field is null until they arrive.
     */
    private List<String> accountList;
    private LoginPresenter presenter;
    /**
     * The popup is built on the first arrow click and reused after that.
     */
    private AccountPopupWindow accountPopup;

    /**
     * This tags the name-loading request so onDestroy can cancel it.
     */
    private final String TAG = AccountLoginFragment.class.getSimpleName();

    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    @Override
    public Context getCxt() {
        return activity;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString("account");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // An empty or missing account leaves the field untouched.
        if (!TextUtils.isEmpty(account)) {
            accountEt.setText(account);
        }
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Title-bar action 2 is handled as going back.
                if (action == 2) {
                    goBack();
                }
            }
        });
        arrowIv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);

        // The presenter is created here, so login and name loading work only after onRetry has
        // run.
        presenter = new LoginPresenter(this);
        presenter.loadUserNames(TAG);
    }

    @Override
    public void onClick(View view) {
        if (view == arrowIv) {
            // 10 dp is converted to pixels. The popup is that much narrower than the account row
            // on each side and is shifted right by that amount and 5 px down. At density 2, px is
            // 20 and the width is the row width minus 40.
            int px = DensityUtils.dpToPx(activity, 10.0F);
            if (accountPopup == null) {
                accountPopup = new AccountPopupWindow(activity);
                accountPopup.setWidth(accountLayout.getWidth() - 2 * px);
                // If the names have not arrived yet, showUserNames fills the popup later.
                if (accountList != null) {
                    accountPopup.setData(accountList);
                }
                accountPopup.getAccountLV().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The selected row is read from accountList, so it relies on the popup
                        // holding the same list; showUserNames updates both together.
                        accountEt.setText(accountList.get(position));
                        accountPopup.dismiss();
                    }
                });
            }
            accountPopup.showAsDropDown(accountLayout, px, 5);
        } else if (view == loginBtn) {
            account = accountEt.getText().toString().trim();
            // The first character must be a letter or digit, followed by 5 to 23 letters, digits,
            // dots or underscores, so 6 to 24 characters in total. "ab_c.12" passes, while
            // "_abcdef" and "abc12" fail.
            if (!ValidateUtils.matchesRegex(account, "^[a-zA-Z0-9]{1}([a-zA-Z0-9]|[._]){5,23}$")) {
                showMessage("请输入正确的账号,长度为6到24个字符,不包含中文");
                return;
            }
            // The password is trimmed before the checks, so surrounding spaces do not count toward
            // the six-character minimum. For example, "12345" is rejected.
            String pwd = pwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showMessage("请输入密码");
                return;
            }
            if (pwd.length() < 6) {
                showMessage("密码至少6位");
                return;
            }
            showProgress("登录中...");
            // Only the encrypted password is sent. The progress dialog is closed by onLoginSuccess
            // or dismissLoading.
            presenter.login(account, PasswordEncryptor.encrypt(pwd));
        } else if (view == forgetPwdTv) {
            RecoverPwdFragment recoverFrg = RecoverPwdFragment.newInstance();
            FragmentUtil.replaceFragment(getFragmentManager(), recoverFrg,
                    ResUtils.getViewId(activity, "content_frg"));
        }
    }

    @Override
    public void onDestroy() {
        // Tagged requests are cancelled before the base class teardown runs.
        RequestTagManager.cancel(TAG);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_account_login_frg");
    }

    @Override
    protected void initView(View rootView) {
        titleBar = (CommonTitleBarBase) rootView.findViewById(ResUtils.getViewId(activity, "title_bar"));
        accountLayout = (LinearLayout) rootView.findViewById(ResUtils.getViewId(activity, "account_layout"));
        accountEt = (EditText) rootView.findViewById(ResUtils.getViewId(activity, "account_et"));
        arrowIv = (ImageView) rootView.findViewById(ResUtils.getViewId(activity, "arrow_iv"));
        pwdEt = (EditText) rootView.findViewById(ResUtils.getViewId(activity, "pwd_et"));
        loginBtn = (TextView) rootView.findViewById(ResUtils.getViewId(activity, "login_btn"));
        forgetPwdTv = (TextView) rootView.findViewById(ResUtils.getViewId(activity, "forget_pwd_tv"));
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void showUserNames(List<String> userNames) {
        // The list is stored even when the popup does not exist yet, so the popup can use it when
        // it is first created.
        accountList = userNames;
        if (accountPopup != null) {
            accountPopup.setData(userNames);
        }
    }

    @Override
    public void onLoginSuccess(ResultLoginBody body) {
        dismissProgress();
        // The SDK-level callback may be unset, and the bind-phone step runs either way.
        CallbackListener<ResultLoginBody> loginCallback = GameFlow.loginCallback;
        if (loginCallback != null) {
            loginCallback.onSuccess(body);
        }
        showBindPhoneOrFinish(body.getPhone());
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}

/*
 * Hosts the login-related screens, putting exactly one fragment into the "content_frg" container
 * according to the intent extras. With no fragment type, a LocalAccountChecker decides the screen.
 * An explicit switch-account request shows the switch screen without auto login. With no saved
 * local account it shows first login, and otherwise the switch screen with auto login. The
 * bind-phone and auth types build their fragments directly, passing the current user name or a
 * close flag as arguments.
 */
package com.bravotec.yygamesdk.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.DBaseActivity;
import com.bravotec.yygamesdk.frame.user.AuthFragment;
import com.bravotec.yygamesdk.frame.user.BindPhoneFragment;
import com.bravotec.yygamesdk.frame.user.FirstLoginFragment;
import com.bravotec.yygamesdk.frame.user.SwitchAccountFragment;
import com.bravotec.yygamesdk.frame.user.account.AccountChecker;
import com.bravotec.yygamesdk.frame.user.account.AccountView;
import com.bravotec.yygamesdk.frame.user.account.LocalAccountChecker;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.ResUtils;

/**
 * 登录相关页面的宿主
 */
public class YyLoginActivity extends DBaseActivity implements AccountView {

    /**
     * Intent extra key that selects the hosted screen; a missing or empty value means the account
     * login flow.
     */
    public static final String FRG_TYPE = "frg_type";
    public static final String FRG_TYPE_BIND_PHONE = "frg_type_bind_phone";

    public static final String FRG_TYPE_AUTH = "frg_type_auth";

    public static final String EXTRA_IS_SWITCH_ACCOUNT = "isSwitchAccount";
    public static final String CAN_CLOSE = "can_close";

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, YyLoginActivity.class);
    }

    /**
     * Only assigned on the empty-frgType path, so it stays null while the bind-phone or auth
     * screen is shown.
     */
    private AccountChecker presenter;
    private String frgType = null;

    private boolean isSwitchAccount = false;

    @Override
    public Context getCxt() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero resource ids turn off the enter transition animation.
        overridePendingTransition(0, 0);
        setContentView(ResUtils.getLayoutId(mContext, "yy_login_act"));

        isSwitchAccount = getIntent().getBooleanExtra(EXTRA_IS_SWITCH_ACCOUNT, false);
        frgType = getIntent().getStringExtra(FRG_TYPE);

        // Worked case: with no frg_type, isSwitchAccount false and no stored accounts, the
        // first-login screen is shown; with one stored account, the switch screen is shown with
        // AUTO_LOGIN true.
        if (TextUtils.isEmpty(frgType)) {

            presenter = new LocalAccountChecker(this);

            if (isSwitchAccount) {
                showSwitchAccountFragment(false);
            } else if (presenter.isEmpty()) {
                showFirstLoginFragment();
            } else {
                showSwitchAccountFragment(true);
            }
        } else if (frgType.equals(FRG_TYPE_BIND_PHONE)) {
            Fragment fragment = BindPhoneFragment.newInstance();
            Bundle bundle = new Bundle();
            // Pre-fills the bind-phone screen with the user name currently held in AppConfig.
            bundle.putString("account", AppConfig.getInstance().getUserName());
            fragment.setArguments(bundle);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                    ResUtils.getViewId(mContext, "content_frg"));
        } else if (frgType.equals(FRG_TYPE_AUTH)) {
            // Defaults to true when the caller omits the extra, so the auth screen is closable
            // unless told otherwise.
            boolean canClose = getIntent().getBooleanExtra(CAN_CLOSE, true);
            Fragment fragment = new AuthFragment();
            Bundle bundle = new Bundle();
            // The fragment argument key is upper-case "CAN_CLOSE", which differs from this
            // activity's own extra key "can_close".
            bundle.putBoolean("CAN_CLOSE", canClose);
            fragment.setArguments(bundle);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                    ResUtils.getViewId(mContext, "content_frg"));
        }
    }

    public void showFirstLoginFragment() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                ResUtils.getViewId(mContext, "content_frg"));
    }

    /**
     * autoLogin is false for an explicit account switch and true when saved accounts exist on a
     * normal login.
     */
    public void showSwitchAccountFragment(boolean autoLogin) {
        Fragment fragment = SwitchAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("AUTO_LOGIN", autoLogin);
        fragment.setArguments(bundle);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                ResUtils.getViewId(mContext, "content_frg"));
    }
}

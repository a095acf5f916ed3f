/*
 * Signs a user in by phone through two tabs that share one number field. Code login takes two
 * steps: Next checks the number with checkUserPhone, then either unlocks the code row on this page
 * for a registered number or opens PhoneRegisterFragment with the number. Password login validates
 * and encrypts the password and sends it through the same presenter call as a code, told apart by
 * a type string. SmsCodePresenter reports back through SmsVerifyView. On success the result goes
 * to GameFlow.loginCallback before the page chooses between binding a phone and finishing.
 */
package com.bravotec.yygamesdk.frame.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.user.account.SmsCodePresenter;
import com.bravotec.yygamesdk.frame.user.account.SmsVerifyView;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.PhoneLoginTabView;

/**
 * 手机登录Fragment: 验证码登录 (未注册的号码去PhoneRegisterFragment, 已注册的在本页用验证码登录)
 * 和密码登录两个标签
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, SmsVerifyView {

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    private CommonTitleBarBase titleBar;
    private PhoneLoginTabView codeTab;
    private PhoneLoginTabView pwdTab;
    private EditText phoneEdit;
    private LinearLayout codeLoginLayout;
    private TextView nextButton;
    private LinearLayout codeLayout;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView loginButton;
    private LinearLayout pwdLoginLayout;
    private EditText pwdEdit;
    private TextView pwdLoginButton;
    private LinearLayout forgetPwdLayout;

    /**
     * Holds the number last read by readPhone or taken from the arguments. getCodeText and
     * loginButton use this stored value rather than re-reading the field, which Next has locked.
     */
    private String phone;
    private SmsCodePresenter presenter;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_phone_login_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        codeTab = (PhoneLoginTabView) view.findViewById(ResUtils.getViewId(activity, "code_tab"));
        pwdTab = (PhoneLoginTabView) view.findViewById(ResUtils.getViewId(activity, "pwd_tab"));
        phoneEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "phone_et"));
        codeLoginLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "code_login_layout"));
        nextButton = (TextView) view.findViewById(ResUtils.getViewId(activity, "next_btn"));
        codeLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "code_layout"));
        codeEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "code_et"));
        getCodeText = (TextView) view.findViewById(ResUtils.getViewId(activity, "get_code_tv"));
        loginButton = (TextView) view.findViewById(ResUtils.getViewId(activity, "login_btn"));
        pwdLoginLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "pwd_login_layout"));
        pwdEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "pwd_et"));
        pwdLoginButton = (TextView) view.findViewById(ResUtils.getViewId(activity, "login_tv"));
        forgetPwdLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "forget_pwd_layout"));
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A number from the arguments is only a prefill; onRetry shows it, and readPhone reads
            // it again on Next or password login.
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Only a non-empty number overwrites the field.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    goBack();
                }
            }
        });
        codeTab.setTabText("验证码登录");
        pwdTab.setTabText("密码登录");
        // The code tab is selected each time onRetry runs.
        selectTab(true);
        codeTab.setOnClickListener(this);
        pwdTab.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        pwdLoginButton.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        presenter = new SmsCodePresenter(this);
    }

    /**
     * Tabs and layouts change together: exactly one tab is selected and exactly one of the two
     * layouts is shown.
     */
    private void selectTab(boolean codeLogin) {
        codeTab.setSelected(codeLogin);
        pwdTab.setSelected(!codeLogin);
        codeLoginLayout.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        pwdLoginLayout.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the phone number; an empty or malformed one is refused.
     */
    private boolean readPhone() {
        // This writes the shared phone field before validating it, so callers must stop when the
        // method returns false.
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("手机号码不能为空");
            return false;
        }
        if (!ValidateUtils.isMobileNumber(phone)) {
            showMessage("请输入正确手机号码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == codeTab || view == pwdTab) {
            selectTab(view == codeTab);
        } else if (view == nextButton) {
            if (!readPhone()) {
                return;
            }
            showProgress("加载中...");
            // The progress dialog is dismissed inside checkUserPhone's callback on either outcome.
            checkUserPhone();
        } else if (view == getCodeText) {
            showProgress("获取中...");
            // There is no readPhone here because the number came from Next, which validated it and
            // locked the field first.
            presenter.sendSmsCode(phone);
        } else if (view == loginButton) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showMessage("请输入验证码");
                return;
            }
            showProgress("登录中...");
            // The type string separates this code login from the password login below, which
            // passes "2" through the same call.
            presenter.loginWithSms(phone, code, "3");
        } else if (view == pwdLoginButton) {
            if (!readPhone()) {
                return;
            }
            String pwd = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showMessage("请输入密码");
                return;
            }
            // Length is counted after trimming, so " abcde " has 5 characters and is refused.
            if (pwd.length() < 6) {
                showMessage("密码至少6位");
                return;
            }
            showProgress("登录中...");
            // Only the encrypted form of the password is passed to the presenter.
            presenter.loginWithSms(phone, PasswordEncryptor.encrypt(pwd), "2");
        } else if (view == forgetPwdLayout) {
            // Opens password recovery in the same container without checking the number.
            FragmentUtil.replaceFragment(getFragmentManager(), RecoverPwdFragment.newInstance(),
                    ResUtils.getViewId(activity, "content_frg"));
        }
    }

    private void checkUserPhone() {
        RequestManager.getInstance().checkUserPhone(phone, new ResultCallback() {
            @Override
            public void onSuccess(ResultContent resultContent) {
                dismissProgress();
                // Only the exact string "1" counts as registered; any other value, including null,
                // leads to registration. Putting the constant first keeps a null value from
                // throwing.
                if ("1".equals(((ResultCheckUserPhoneBody) resultContent.getBody()).getRegistered())) {
                    // Locking the field keeps the stored phone and the shown number equal for the
                    // code steps.
                    phoneEdit.setEnabled(false);
                    nextButton.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.VISIBLE);
                } else {
                    PhoneRegisterFragment fragment = PhoneRegisterFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // The number goes under the same "phone" key that onLoadData reads here.
                    bundle.putString("phone", phone);
                    fragment.setArguments(bundle);
                    FragmentUtil.showFragment(getFragmentManager(), fragment, ResUtils.getViewId(activity, "content_frg"));
                }
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                dismissProgress();
                // The message is shown as is; code and isNetworkError are ignored.
                showMessage(msg);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public Context getCxt() {
        return activity;
    }

    @Override
    public void onLoginSuccess(ResultLoginBody resultLoginBody) {
        dismissProgress();
        // If the game never called login, there is no callback, and only the page flow continues.
        CallbackListener<ResultLoginBody> loginCallback = GameFlow.loginCallback;
        if (loginCallback != null) {
            loginCallback.onSuccess(resultLoginBody);
        }
        // This runs after the game is told, using the phone returned by the server to choose
        // between the bind page and finishing.
        showBindPhoneOrFinish(resultLoginBody.getPhone());
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        // The countdown starts only after a successful send, so a failure leaves the button
        // usable.
        countDownTimer.start();
    }

    @Override
    public void onCodeFailed() {
        dismissProgress();
    }

    /**
     * Counts 60 seconds in 1-second steps, and the label shows whole seconds left; for example,
     * 30999 ms left shows 30. onFinish re-enables the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            getCodeText.setEnabled(false);
            getCodeText.setTextColor(Color.parseColor("#BDC3CF"));
            getCodeText.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        public void onFinish() {
            getCodeText.setEnabled(true);
            getCodeText.setTextColor(Color.parseColor("#00C85E"));
            getCodeText.setText("重新获取");
        }
    };

    @Override
    public void onDestroy() {
        // The timer is cancelled so that ticks stop touching the views once the fragment is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}

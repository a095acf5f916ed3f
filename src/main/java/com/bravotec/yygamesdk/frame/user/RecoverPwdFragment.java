/*
 * Walks a user through a two-step password reset on one screen, switching steps with setPwdMode
 * instead of with separate fragments. In the first step the phone and SMS code are only checked
 * locally and then kept in fields. In the second the new password is checked, encrypted with
 * PasswordEncryptor and sent with the kept phone and code to ResetPasswordPresenter. Its results
 * come back through the ResetPasswordView callbacks, which close the progress dialog the request
 * opened, start the 60-second resend lock, or leave the screen on success. A customer link opens
 * CustomerFragment in the same container.
 */
package com.bravotec.yygamesdk.frame.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.frame.user.account.ResetPasswordPresenter;
import com.bravotec.yygamesdk.frame.user.account.ResetPasswordView;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 找回密码Fragment
 */
public class RecoverPwdFragment extends BaseFragment implements View.OnClickListener, ResetPasswordView {
    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    private CommonTitleBarBase titleBar;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private LinearLayout codeLayout;
    private EditText codeEdit;
    private TextView getCodeText;
    private LinearLayout pwdLayout;
    private EditText pwdEdit;
    private LinearLayout pwdConfirmLayout;
    private EditText pwdConfirmEdit;
    private TextView loginButton;
    private TextView customerText;

    /**
     * Filled from the arguments, then overwritten with the trimmed field text on each code request
     * and on each first-step button tap.
     */
    private String phone;
    /**
     * Kept from the first step, because the code field is hidden in the password step but the code
     * is still needed for the reset call.
     */
    private String code;
    /**
     * False shows the phone and code inputs, and true shows the two password inputs; the back
     * handler, isLazyLoad and onClick all branch on it.
     */
    private boolean pwdMode = false;

    private ResetPasswordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_recover_pwd_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        phoneLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "phone_layout"));
        phoneEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "phone_et"));
        codeLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "code_layout"));
        codeEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "code_et"));
        getCodeText = (TextView) view.findViewById(ResUtils.getViewId(activity, "get_code_tv"));
        pwdLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "pwd_layout"));
        pwdEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "pwd_et"));
        pwdConfirmLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "pwd_confirm_layout"));
        pwdConfirmEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "pwd_confirm_et"));
        loginButton = (TextView) view.findViewById(ResUtils.getViewId(activity, "login_btn"));
        customerText = (TextView) view.findViewById(ResUtils.getViewId(activity, "customer_tv"));
    }

    @Override
    protected boolean isLazyLoad() {
        // This call has a side effect. In the password step it switches back to the phone step and
        // answers true; otherwise it answers false and changes nothing.
        if (!pwdMode) {
            return false;
        }
        setPwdMode(false);
        return true;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // An argument phone only pre-fills the field; it is still re-read and validated on every
        // tap.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    // In the password step, back returns to the phone and code step instead of
                    // leaving, and the entered phone and code stay in place.
                    if (pwdMode) {
                        setPwdMode(false);
                    } else {
                        goBack();
                    }
                }
            }
        });
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        customerText.setOnClickListener(this);
        // Reapplies the stored step to the views just bound, so their visibility and the button
        // label match pwdMode.
        setPwdMode(pwdMode);
        presenter = new ResetPasswordPresenter(this);
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    /**
     * Toggles the two input groups together and relabels the shared button, which onClick treats
     * as "next" or "finish" according to pwdMode.
     */
    private void setPwdMode(boolean pwdMode) {
        this.pwdMode = pwdMode;
        if (pwdMode) {
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
            pwdConfirmLayout.setVisibility(View.VISIBLE);
            loginButton.setText("完成");
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            pwdConfirmLayout.setVisibility(View.GONE);
            loginButton.setText("下一步");
        }
    }

    @Override
    public void onResetSuccess() {
        dismissProgress();
        // A successful reset leaves the screen, while a failure only closes the dialog so the user
        // can edit and retry.
        goBack();
    }

    @Override
    public void onResetFailed() {
        dismissProgress();
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        countDownTimer.start();
    }

    @Override
    public void onCodeFailed() {
        dismissProgress();
    }

    /**
     * Locks the code label for 60 seconds, counting down whole seconds (30,400 ms shows "30s"),
     * then re-enables it with the active colour.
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
        // Stops pending ticks so they cannot reach the label after destruction.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            if (!pwdMode) {
                // The first step checks, in order, that the phone is non-empty, that ValidateUtils
                // accepts its format, and that the code is non-empty. No request is sent here; the
                // code first reaches the server in the final reset call.
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("手机号码不能为空");
                    return;
                }
                if (!ValidateUtils.isMobileNumber(phone)) {
                    showMessage("请输入正确手机号码");
                    return;
                }
                code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入验证码");
                    return;
                }
                setPwdMode(true);
                return;
            }
            String password = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showMessage("请输入密码");
                return;
            }
            // Length is counted after trimming, so "  12345 " is five characters and refused,
            // while "123456" passes.
            if (password.length() < 6) {
                showMessage("密码至少6位");
                return;
            }
            String confirmPassword = pwdConfirmEdit.getText().toString().trim();
            if (TextUtils.isEmpty(confirmPassword)) {
                showMessage("请输入确认密码");
                return;
            }
            if (confirmPassword.length() < 6) {
                showMessage("密码至少6位");
                return;
            }
            // Both fields must match exactly: "123456" and "123457" fail here even though each
            // passes the length check.
            if (!password.equals(confirmPassword)) {
                showMessage("密码和确认密码不一致");
                return;
            }
            showProgress("加载中...");
            // Only the encrypted password leaves this screen; the phone and code are the values
            // kept from the first step.
            presenter.resetPassword(phone, code, PasswordEncryptor.encrypt(password));
        } else if (view == getCodeText) {
            // The code request validates the phone the same way as the first step but needs no
            // code.
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showMessage("手机号码不能为空");
                return;
            }
            if (!ValidateUtils.isMobileNumber(phone)) {
                showMessage("请输入正确手机号码");
                return;
            }
            showProgress("获取中...");
            presenter.sendResetCode(phone);
        } else if (view == customerText) {
            //跳转到客服联系界面
            CustomerFragment customerFragment = CustomerFragment.newInstance();
            FragmentUtil.showFragment(getFragmentManager(), customerFragment, ResUtils.getViewId(activity, "content_frg"));
        }
    }
}

/*
 * Lets a logged-in user bind a phone number by SMS code; BindPhonePresenter makes the requests and
 * reports back through BindPhoneListener. Arguments are read lazily in onLoadData, then onRetry
 * wires the title bar, the two buttons and the presenter. Both buttons share onClick, which
 * validates the phone first. The presenter's callbacks dismiss the progress dialog, start a
 * 60-second resend countdown or close the page. Leaving by back, by the title bar or by a
 * successful bind finishes the whole activity rather than returning to a fragment.
 */
package com.bravotec.yygamesdk.frame.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.frame.user.account.BindPhoneListener;
import com.bravotec.yygamesdk.frame.user.account.BindPhonePresenter;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 绑定手机Fragment. 登录后作为提醒打开时, 记下提醒时间, 24小时内不再提醒
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, BindPhoneListener {

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    private CommonTitleBarBase titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView confirmText;

    /**
     * The account the bind applies to, taken from the arguments; it stays null if no arguments
     * were given and is passed as is to bindPhone.
     */
    private String account;
    private BindPhonePresenter presenter;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_bind_phone_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        phoneEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "phone_et"));
        codeEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "code_et"));
        getCodeText = (TextView) view.findViewById(ResUtils.getViewId(activity, "get_code_tv"));
        confirmText = (TextView) view.findViewById(ResUtils.getViewId(activity, "confirm_tv"));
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
            account = bundle.getString("account");
            // The time is written only when the page is opened as a reminder, so opening it from
            // elsewhere does not postpone the next reminder.
            if (bundle.getBoolean("NEED_SHOW_REMIND", false)) {
                PrefsUtils.putLong(activity, "BIND_PHONE_REMIND", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 登录已经完成, 返回或关闭都直接结束
                if (action == 2 || action == 4) {
                    activity.finish();
                }
            }
        });
        getCodeText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // The presenter is created in onRetry. The listeners set just above fire on the UI thread
        // only after this method returns, so onClick sees a presenter.
        presenter = new BindPhonePresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The phone is checked for both buttons, so a confirm click with a code still fails first
        // on an empty or malformed number.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("手机号码不能为空");
            return;
        }
        if (!ValidateUtils.isMobileNumber(phone)) {
            showMessage("请输入正确手机号码");
            return;
        }
        if (view == getCodeText) {
            showProgress("获取中...");
            // The progress dialog stays until onCodeSent or onCodeFailed dismisses it.
            presenter.sendSmsCode(phone);
        } else if (view == confirmText) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showMessage("请输入验证码");
                return;
            }
            showProgress("绑定中...");
            // Progress is dismissed by onBindSuccess or onBindFailed; only success closes the
            // page.
            presenter.bindPhone(account, phone, code);
        }
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        // The countdown starts only after the send succeeds, so a failed send leaves the button
        // usable at once.
        countDownTimer.start();
    }

    @Override
    public void onCodeFailed() {
        dismissProgress();
    }

    @Override
    public void onBindFailed() {
        dismissProgress();
    }

    /**
     * 登录已经完成, 返回键也直接结束
     */
    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void onBindSuccess() {
        dismissProgress();
        activity.finish();
    }

    /**
     * Counts 60 seconds in 1-second ticks. Each tick disables the button and shows the whole
     * seconds left by integer division; for example, 59400 ms left shows 59. onFinish re-enables
     * the button.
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
        // The timer is cancelled here so that pending ticks do not touch the views after the
        // fragment is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}

/*
 * Shows the phone-binding page in the floating container and drives it through a
 * BindPhonePresenter. Getting a code and binding are two separate clicks. Each checks the phone
 * field, opens a progress dialog and calls the presenter, which reports back through the
 * BindPhoneListener methods. Every listener method closes the dialog. onCodeSent also starts the
 * 60-second timer that locks the resend button, and onBindSuccess returns to the account page.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.frame.user.account.BindPhoneListener;
import com.bravotec.yygamesdk.frame.user.account.BindPhonePresenter;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class AccountBindPhoneView extends BallBaseView implements View.OnClickListener, BindPhoneListener {

    private CommonTitleBar titleBar;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private TextView confirmTv;

    /**
     * Read once from AppConfig in initData and passed to every bindPhone call, so a later change
     * in AppConfig is not picked up.
     */
    private String userName;

    /**
     * A 60-second countdown with 1-second ticks. getCodeTv stays disabled until onFinish. Integer
     * division truncates, so 59999 ms left shows "59s后重新获取".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            getCodeTv.setTextColor(Color.parseColor("#00C85E"));
            getCodeTv.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setEnabled(false);
            getCodeTv.setTextColor(Color.parseColor("#BDC3CF"));
            getCodeTv.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    };

    /**
     * Set only in initData, so it is null until init runs; both click paths and onDestroy depend
     * on it.
     */
    private BindPhonePresenter presenter;


    public AccountBindPhoneView(Context context, FloatContainerView floatContainerView) {
        super(context, floatContainerView);
    }

    @Override
    public void onBindFailed() {
        // Only the dialog is closed; the entered text and any running countdown stay as they are.
        dismissProgress();
    }

    @Override
    public void onBindSuccess() {
        dismissProgress();
        container.showAccount();
    }

    @Override
    public void onCodeFailed() {
        // The timer is not started, so getCodeTv stays clickable for another attempt.
        dismissProgress();
    }

    public Context getCxt() {
        return context;
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_account_bind_phone_view"), this);

        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        phoneEt = (EditText) findViewById(ResUtils.getViewId(context, "phone_et"));
        codeEt = (EditText) findViewById(ResUtils.getViewId(context, "code_et"));
        getCodeTv = (TextView) findViewById(ResUtils.getViewId(context, "get_code_tv"));
        confirmTv = (TextView) findViewById(ResUtils.getViewId(context, "confirm_tv"));

        initData();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so onTick and onFinish no longer touch views, and cancels pending
        // presenter requests, whose replies then no longer close the progress dialog.
        countDownTimer.cancel();
        // Requires init to have run, since presenter is assigned only there.
        presenter.cancelRequests();
        dismissProgress();
    }

    public void initData(){

        userName = AppConfig.getInstance().getUserName();

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    container.showAccount();
                }
            }
        });

        // Both buttons use this view as their listener, and onClick tells them apart by identity.
        getCodeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        presenter = new BindPhonePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The get-code path checks only the phone: first not empty, then
        // ValidateUtils.isMobileNumber, which accepts 11 digits starting with 1.
        if (v == getCodeTv){
            String phoneNumber = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("手机号码不能为空");
                return;
            }
            if (!ValidateUtils.isMobileNumber(phoneNumber)) {
                showToast("请输入正确手机号码");
                return;
            }
            showProgress("获取中...");
            presenter.sendSmsCode(phoneNumber);
        }else if (v == confirmTv){
            // The phone field is read and checked again here because it may differ from the number
            // the code was sent to. A non-empty code is then required; its format is not checked.
            String phoneNumber = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("手机号码不能为空");
                return;
            }
            if (!ValidateUtils.isMobileNumber(phoneNumber)) {
                showToast("请输入正确手机号码");
                return;
            }
            String code = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            showProgress("绑定中...");
            presenter.bindPhone(userName, phoneNumber, code);
        }
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        // The countdown starts only after the presenter reports the code as sent, so a failed send
        // leaves the button enabled.
        countDownTimer.start();
    }
}

/*
 * Lets a user whose number arrives as the "phone" fragment argument ask for an SMS code and log in
 * with it. onLoadData reads the number, and onRetry shows it, wires the clicks and builds a
 * SmsLoginPresenter around this fragment. Each tap opens a progress dialog and calls the
 * presenter, whose results come back through the SmsCodeView callbacks; onLoginSuccess,
 * onCodeSent, onCodeFailed and dismissLoading each close that dialog. A sent code locks the resend
 * label for 60 seconds, and a successful login goes to GameFlow.loginCallback before the activity
 * closes.
 */
package com.bravotec.yygamesdk.frame.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.user.account.SmsCodeView;
import com.bravotec.yygamesdk.frame.user.account.SmsLoginPresenter;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 输入验证码Fragment
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener, SmsCodeView {
    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    private CommonTitleBarBase titleBar;
    private TextView phoneText;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView loginButton;

    /**
     * Read from the arguments in onLoadData and sent as is, with no format check here, for both
     * the code request and the login.
     */
    private String phone;

    private SmsLoginPresenter presenter;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_phone_register_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        phoneText = (TextView) view.findViewById(ResUtils.getViewId(activity, "phone_tv"));
        codeEdit = (EditText) view.findViewById(ResUtils.getViewId(activity, "code_et"));
        getCodeText = (TextView) view.findViewById(ResUtils.getViewId(activity, "get_code_tv"));
        loginButton = (TextView) view.findViewById(ResUtils.getViewId(activity, "login_btn"));
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // A missing bundle leaves phone null, and onRetry then skips the prompt text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText("即将登录的手机号: " + phone);
        }
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Only title bar action 2 is handled, and it leads to goBack; any other action is ignored.
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    goBack();
                }
            }
        });
        // The presenter gets this fragment as its view, so its results arrive through the
        // callbacks below.
        presenter = new SmsLoginPresenter(this);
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
        // The login dialog is closed first, then the game callback gets the result if one is set;
        // the activity finishes even when no callback is set.
        dismissProgress();
        CallbackListener<ResultLoginBody> loginCallback = GameFlow.loginCallback;
        if (loginCallback != null) {
            loginCallback.onSuccess(resultLoginBody);
        }
        activity.finish();
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        // The lock starts only once the send is confirmed, so a failed request leaves the label
        // usable at once.
        countDownTimer.start();
    }

    @Override
    public void onCodeFailed() {
        dismissProgress();
    }

    /**
     * Runs 60 seconds with one-second ticks, and the label shows whole seconds left, truncated:
     * 58,990 ms reads "58s". It stays disabled, in the disabled colour, until onFinish turns it
     * back on.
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
        // Cancelling keeps ticks from touching the label after the fragment is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == getCodeText) {
            showProgress("获取中...");
            presenter.sendSmsCode(phone);
        } else if (view == loginButton) {
            // The code is trimmed, so input of only spaces counts as empty and is refused before
            // any request is made.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showMessage("请输入验证码");
                return;
            }
            showProgress("登录中...");
            presenter.loginWithSms(phone, code);
        }
    }
}

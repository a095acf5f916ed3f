/*
 * First withdrawal step: it either shows a number passed in, or shows a form to request an SMS
 * code and bind a phone number. Form clicks are checked locally and then passed to
 * PhoneBindPresenter, which reports back through the PhoneBindCallback methods. Those callbacks
 * close the progress dialog, start the 60-second resend countdown, or switch to the bound view.
 * The title bar's back action rebuilds the withdrawal screen with the balance and sections it
 * received.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultPacketSection;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.util.List;

/**
 * 第一步提现（绑定手机/关注公众号）
 *
 */
public class RedpackStepView extends BallBaseView implements View.OnClickListener, PhoneBindCallback {
    private CommonTitleBar titleBar;

    private LinearLayout boundLayout;
    private TextView boundPhoneText;
    private LinearLayout bindingLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView bindButton;

    /**
     * Created only when no number is passed in, that is, only when the binding form is shown.
     */
    private PhoneBindPresenter phoneHelper;

    /**
     * Starts as the constructor's text to show, and is replaced by the typed number each time a
     * code is requested.
     */
    private String phone;
    private String balance;
    private List<ResultPacketSection> sections;

    public RedpackStepView(Context context, FloatContainerView container, String phone, String balance, List<ResultPacketSection> sections) {
        super(context, container);
        this.phone = phone;
        this.balance = balance;
        this.sections = sections;

        // Runs after the fields are assigned, because it branches on phone.
        setupViews();
    }

    public Context getCxt() {
        return context;
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_redpack_step_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        boundLayout = findViewById(ResUtils.getViewId(context, "phone_binded_layout"));
        boundPhoneText = findViewById(ResUtils.getViewId(context, "phone_binded_tv"));
        bindingLayout = findViewById(ResUtils.getViewId(context, "phone_binding_layout"));
        phoneInput = findViewById(ResUtils.getViewId(context, "phone_et"));
        codeInput = findViewById(ResUtils.getViewId(context, "code_et"));
        getCodeButton = findViewById(ResUtils.getViewId(context, "get_code_tv"));
        bindButton = findViewById(ResUtils.getViewId(context, "bind_tv"));
    }

    public void setupViews() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                if (action == 2) {
                    container.showView(new RedpackExtractView(context, container, balance, sections));
                }
            }
        });

        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Empty or null phone shows the binding form; any other text is shown as already bound.
        if (TextUtils.isEmpty(phone)) {
            phoneHelper = new PhoneBindPresenter(this);
            boundLayout.setVisibility(GONE);
            bindingLayout.setVisibility(VISIBLE);
        } else {
            boundPhoneText.setText(phone);
            boundLayout.setVisibility(VISIBLE);
            bindingLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {
            // Stored in the field, so onBindSuccess later shows the number from the last code
            // request.
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
                return;
            }
            if (!ValidateUtils.isMobileNumber(phone)) {
                showToast("请输入正确手机号码");
                return;
            }
            // The dialog stays up until the presenter calls onCodeSent or onCodeSendFail.
            showProgress("获取中...");
            phoneHelper.sendVerifyCode(phone);
        } else if (v == bindButton) {
            // The bind button reads the input again into a local variable and applies the same
            // phone checks, plus a check that the code is not empty.
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
                return;
            }
            if (!ValidateUtils.isMobileNumber(phone)) {
                showToast("请输入正确手机号码");
                return;
            }
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }

            showProgress("绑定中...");
            phoneHelper.bindPhone(phone, code);
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks; as a field initializer it is built after the
     * superclass constructor has returned.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(Color.parseColor("#BDC3CF"));
            // Example: 59400 ms left gives 59400 / 1000 = 59, so the button reads "59s后重新获取".
            String text = (millisUntilFinished / 1000) + "s后重新获取";
            getCodeButton.setText(text);
        }

        // Re-enables the button and sets its green "retry" text once the 60 seconds end.
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(Color.parseColor("#00C85E"));
            getCodeButton.setText("重新获取");
        }
    };

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onCodeSent() {
        dismissProgress();
        // The countdown starts only after the send is confirmed, and onTick keeps the button
        // disabled until it ends.
        codeTimer.start();
    }

    @Override
    public void onCodeSendFail() {
        dismissProgress();
    }

    @Override
    public void onBindSuccess() {
        dismissProgress();

        // Swaps the form for the bound view, which shows the number held in the phone field.
        boundLayout.setVisibility(VISIBLE);
        bindingLayout.setVisibility(GONE);
        boundPhoneText.setText(phone);
    }

    @Override
    public void onBindFail() {
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from touching the button after the view is destroyed.
        codeTimer.cancel();
    }
}

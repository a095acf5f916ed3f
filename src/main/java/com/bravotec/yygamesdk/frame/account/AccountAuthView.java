/*
 * Shows the real-name authentication page inside the floating container and sends a name and ID
 * number to the server. initData picks one of two modes from AppConfig: read-only fields with
 * stored data, or editable fields with a click handler. A click is validated in onClick, then
 * submitAuth sends the request. On success the data is saved to AppConfig and reported to
 * YyGame.sIResultIdAuth when it is set. The view then posts "type_auth_succ" on the RxBus "auth"
 * channel and returns to the account page. onDestroy removes the RxBus subscription and cancels
 * requests under TAG.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.AuthInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.util.IdCardUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.view.ClearableEditText;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class AccountAuthView extends BallBaseView implements View.OnClickListener {

    /**
     * Every request this view sends carries this tag, so onDestroy can cancel them all through
     * RequestTagManager.cancel(TAG).
     */
    private String TAG = AccountAuthView.class.getSimpleName();

    private CommonTitleBar titleBar;
    private ClearableEditText realNameEt;
    private ClearableEditText idNoEt;
    private TextView authTv;

    public AccountAuthView(Context context, FloatContainerView floatContainerView) {
        super(context, floatContainerView);
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_account_auth_view"), this);

        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        realNameEt = (ClearableEditText) findViewById(ResUtils.getViewId(context, "realname_et"));
        idNoEt = (ClearableEditText) findViewById(ResUtils.getViewId(context, "idno_et"));
        authTv = (TextView) findViewById(ResUtils.getViewId(context, "auth_tv"));

        // initData runs after the findViewById calls because it writes to those fields and sets
        // listeners on them.
        initData();
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        RequestTagManager.cancel(TAG);
        dismissProgress(); // the cancelled request no longer closes it
    }

    public void initData(){
        // Read-only mode needs both conditions: the sync flag with an empty stored ID number still
        // shows the editable form.
        if (AppConfig.getInstance().isSyncAuthData() && !TextUtils.isEmpty(AppConfig.getInstance().getIdNo())) {
            realNameEt.setText(AppConfig.getInstance().getRealName());
            realNameEt.setEnabled(false);
            // The stored ID number is displayed through NumberUtils.formatIdNo rather than as
            // stored.
            idNoEt.setText(NumberUtils.formatIdNo(AppConfig.getInstance().getIdNo()));
            idNoEt.setEnabled(false);
            authTv.setText("已认证");
            // authTv is disabled and gets no click listener in this mode, so onClick never runs
            // here.
            authTv.setEnabled(false);
        }else{
            // The input filters and the 20-character limit are applied only in editable mode.
            ValidateUtils.setInputFilters(realNameEt, 20);
            authTv.setOnClickListener(this);
        }

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title-bar action 2 is handled, and it returns to the account page.
                if (action == 2) {
                    container.showAccount();
                }
            }
        });

        // The subscription lasts for the view's lifetime and is removed in onDestroy. An empty
        // event, or any other event on "auth", is ignored.
        RxBus.getDefault().subscribe(this, "auth",new RxBus.Callback<String>() {
            @Override
            public void onEvent(String content) {
                if (TextUtils.isEmpty(content)){
                    return;
                }
                if (content.equals("type_auth_succ")){
                    container.showAccount();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure, each with its own toast: empty name,
        // name under two characters, empty ID number, then IdCardUtils.isValidIdCard. Example: a
        // trimmed name "张" fails the length check, and the ID field is never read.
        if (v == authTv) {
            String realName = realNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showToast("请输入姓名");
                return;
            }
            if (realName.length() < 2){
                showToast("请输入正确的姓名");
                return;
            }
            String idNo = idNoEt.getText().toString().trim();
            if (TextUtils.isEmpty(idNo)) {
                showToast("请输入身份证号");
                return;
            }
            if (!IdCardUtils.isValidIdCard(idNo)){
                showToast("请输入正确的身份证号");
                return;
            }
            submitAuth(realName, idNo);
        }
    }
    private void submitAuth(final String realName, final String idNo) {
        // onFail or onSuccess closes the dialog opened here, or onDestroy does if the request is
        // cancelled.
        showProgress("验证中...");
        RequestManager.getInstance().authenticate(realName, idNo, new ResultCallback() {

            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // The user sees a fixed toast, while the server message msg goes only to
                // sIResultIdAuth when it is registered.
                showToast("认证失败");
                dismissProgress();
                if (YyGame.sIResultIdAuth != null) {
                    YyGame.sIResultIdAuth.onFail(msg);
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                showToast("认证成功");
                dismissProgress();
                // These three AppConfig writes make the next initData take the read-only branch:
                // the sync flag is true and the ID number is non-empty.
                AppConfig.getInstance().setSyncAuthData(true);
                AppConfig.getInstance().setIdNo(idNo);
                AppConfig.getInstance().setRealName(realName);
                if (YyGame.sIResultIdAuth != null){
                    AuthInfo authInfo = new AuthInfo();
                    authInfo.setIdNo(idNo);
                    authInfo.setRealName(realName);
                    YyGame.sIResultIdAuth.onSuccess(authInfo);
                }
                // Posts the event this class subscribes to, so every AccountAuthView subscribed to
                // "auth" also switches to the account page.
                RxBus.getDefault().post("type_auth_succ", "auth");
                container.showAccount();
            }
        });
    }
}

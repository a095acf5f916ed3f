/*
 * Shows the change-password page in the floating container. onClick checks the old, new and
 * confirmation fields in turn, then submitModPwd sends the old and new passwords through
 * RequestManager.updatePassword. On success the whole container closes and GameFlow.logout runs;
 * on failure only a toast is shown. Requests carry TAG, so onDestroy can cancel them.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.ClearableEditText;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class AccountModPwdView extends BallBaseView implements View.OnClickListener {

    /**
     * Requests from this view carry this tag, and onDestroy passes it to RequestTagManager.cancel.
     */
    private String TAG =  AccountModPwdView.class.getSimpleName();

    private CommonTitleBar titleBar;
    private ClearableEditText oldPwdEt;
    private ClearableEditText newPwdEt;
    private ClearableEditText confirmPwdEt;
    private TextView confirmTv;

    public AccountModPwdView(Context context, FloatContainerView floatContainerView) {
        super(context, floatContainerView);
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_account_mod_pwd_view"), this);

        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        oldPwdEt = (ClearableEditText) findViewById(ResUtils.getViewId(context, "old_pwd_et"));
        newPwdEt = (ClearableEditText) findViewById(ResUtils.getViewId(context, "new_pwd_et"));
        confirmPwdEt = (ClearableEditText) findViewById(ResUtils.getViewId(context, "new_pwd_confirm_et"));
        confirmTv = (TextView) findViewById(ResUtils.getViewId(context, "confirm_tv"));

        // initListener uses the views found above, so it must run after those lookups.
        initListener();
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(TAG);
        dismissProgress(); // the cancelled request no longer closes it
    }

    public void initListener(){
        confirmTv.setOnClickListener(this);

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action 2 returns to the account page; other actions do nothing.
                if (action == 2) {
                    container.showAccount();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv){
            // Each field is trimmed, then checked for being empty and for having fewer than six
            // characters, and each failure shows its own toast and returns. Example: an old
            // password "12345" stops at the length check, and the new fields are never read.
            String oldPwd = oldPwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                showToast("请输入原密码");
                return;
            }
            if (oldPwd.length() < 6) {
                showToast("密码必须6位以上");
                return;
            }

            String newPwd = newPwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(newPwd)) {
                showToast("请输入新密码");
                return;
            }
            if (newPwd.length() < 6) {
                showToast("密码必须6位以上");
                return;
            }
            String confirmNewPwd = confirmPwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(confirmNewPwd)) {
                showToast("请输入确认密码");
                return;
            }
            if (confirmNewPwd.length() < 6) {
                showToast("密码必须6位以上");
                return;
            }

            // Equality is checked only after all three length checks, so a five-character
            // confirmation gets the length toast, not the mismatch toast. The old password is not
            // compared with the new one here.
            if (!newPwd.equals(confirmNewPwd)){
                showToast("新密码和确认密码不一致");
                return;
            }
            submitModPwd(oldPwd, newPwd);
        }
    }
    private void submitModPwd(String oldpw, String newpw) {
        // onFail or onSuccess closes this dialog, or onDestroy does after cancelling the request.
        showProgress("修改中...");
        RequestManager.getInstance().updatePassword(oldpw, newpw, new ResultCallback() {

            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                showToast("修改失败");
                dismissProgress();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                showToast("修改成功");
                dismissProgress();
                // On success the floating container is closed first and logout runs after it, so
                // this page is not left open once the session ends.
                BallManager.dismissContainer();
                GameFlow.logout();
            }
        });
    }
}

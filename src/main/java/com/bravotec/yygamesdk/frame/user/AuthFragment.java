/*
 * Real-name verification screen. The user enters a name and an ID number, which are checked
 * locally and then sent through RequestManager.authenticate. When AppConfig already holds synced
 * auth data, the fields are shown filled and locked instead. On success the data is stored in
 * AppConfig, reported to YyGame.sIResultIdAuth if it is set, and broadcast as "type_auth_succ" on
 * the "auth" RxBus tag. A subscriber registered in onLoadData finishes the host activity on that
 * event and is unregistered in onDestroyView. canClose, read from the arguments, decides whether
 * closing ends only this activity or every activity on the stack.
 */
package com.bravotec.yygamesdk.frame.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.cp.AuthInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ActivityStack;
import com.bravotec.yygamesdk.util.IdCardUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.view.ClearableEditText;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class AuthFragment extends BaseFragment implements View.OnClickListener {

    private CommonTitleBarBase titleBar;
    private ClearableEditText realNameEt;
    private ClearableEditText idNoEt;
    private TextView authTv;

    /**
     * This stays true unless the arguments set CAN_CLOSE to false.
     */
    private boolean canClose = true;

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (getArguments() != null) {
            canClose = getArguments().getBoolean("CAN_CLOSE", true);
        }

        // 注册通知接收器
        RxBus.getDefault().subscribe(this, "auth", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String type) {
                // Empty events are ignored, and any type other than "type_auth_succ" has no
                // effect.
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (type.equals("type_auth_succ")) { // 认证成功
                    // finish is skipped when the activity is already closing.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The locked view needs both the synced flag and a non-empty stored ID number. Otherwise
        // the form stays editable.
        if (AppConfig.getInstance().isSyncAuthData() && !TextUtils.isEmpty(AppConfig.getInstance().getIdNo())) {
            realNameEt.setText(AppConfig.getInstance().getRealName());
            realNameEt.setEnabled(false);
            // The stored ID number is shown through NumberUtils.formatIdNo, not in its raw form.
            idNoEt.setText(NumberUtils.formatIdNo(AppConfig.getInstance().getIdNo()));
            idNoEt.setEnabled(false);
            authTv.setText("已认证");
            // No click listener is attached in this branch, so the button does nothing.
            authTv.setEnabled(false);
        } else {
            // This limits the name field to 20 characters; the ID field gets no filter here.
            ValidateUtils.setInputFilters(realNameEt, 20);
            authTv.setOnClickListener(this);
        }
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Title-bar action 4 is the close action.
                if (action == 4) {
                    // When canClose is false, closing ends every activity in ActivityStack, not
                    // just this one.
                    if (canClose) {
                        getActivity().finish();
                    } else {
                        ActivityStack.getInstance().finishAll();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == authTv) { // 认证
            String realName = realNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showMessage("请输入姓名");
                return;
            }
            // A one-character name such as "A" is rejected.
            if (realName.length() < 2) {
                showMessage("请输入正确的姓名");
                return;
            }
            final String idNo = idNoEt.getText().toString().trim();
            if (TextUtils.isEmpty(idNo)) {
                showMessage("请输入身份证号");
                return;
            }
            // IdCardUtils checks the ID number locally before any request is sent.
            if (!IdCardUtils.isValidIdCard(idNo)) {
                showMessage("请输入正确的身份证号");
                return;
            }
            submitAuth(realName, idNo);
        }
    }

    @Override
    public void onDestroyView() {
        // This undoes the subscribe made in onLoadData.
        RxBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_auth_frg");
    }

    @Override
    protected void initView(View rootView) {
        titleBar = (CommonTitleBarBase) rootView.findViewById(ResUtils.getViewId(activity, "title_bar"));
        realNameEt = (ClearableEditText) rootView.findViewById(ResUtils.getViewId(activity, "realname_et"));
        idNoEt = (ClearableEditText) rootView.findViewById(ResUtils.getViewId(activity, "idno_et"));
        authTv = (TextView) rootView.findViewById(ResUtils.getViewId(activity, "auth_tv"));
    }

    private void submitAuth(final String realName, final String idNo) {
        showProgress("验证中...");
        RequestManager.getInstance().authenticate(realName, idNo, new ResultCallback() {
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // On failure only the message and the external callback fire, and the form stays
                // open for another attempt.
                showMessage("认证失败");
                dismissProgress();

                if (YyGame.sIResultIdAuth != null) {
                    YyGame.sIResultIdAuth.onFail(msg);
                }
            }

            @Override
            public void onSuccess(ResultContent content) {
                showMessage("认证成功");
                dismissProgress();

                // Storing the data makes the next onRetry show the locked, already-verified state.
                AppConfig.getInstance().setSyncAuthData(true);
                AppConfig.getInstance().setIdNo(idNo);
                AppConfig.getInstance().setRealName(realName);

                if (YyGame.sIResultIdAuth != null) {
                    AuthInfo authInfo = new AuthInfo();
                    authInfo.setIdNo(idNo);
                    authInfo.setRealName(realName);

                    YyGame.sIResultIdAuth.onSuccess(authInfo);
                }


                // 通知认证成功
                RxBus.getDefault().post("type_auth_succ", "auth");
                // After the broadcast, this fragment finishes its own activity directly.
                getActivity().finish();
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}

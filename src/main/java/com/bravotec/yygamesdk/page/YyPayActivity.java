/*
 * Runs one payment for the game. It reads a PaymentInfo from the intent and rejects it if a
 * required field is empty. It then asks the server through payCheck whether a web payment URL
 * applies. Depending on the answer, it shows a local or a web payment fragment, each in its own
 * container, and toggles which container is visible. Failures are shown to the user, reported to
 * GameFlow.payCallback when one is set, and end the activity.
 */
package com.bravotec.yygamesdk.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bravotec.yygamesdk.base.DBaseActivity;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultPayCheckBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.pay.PayLocalFragment;
import com.bravotec.yygamesdk.frame.pay.PayWebFragment;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.request.JsonParams;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.ResUtils;

public class YyPayActivity extends DBaseActivity {
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";
    private PaymentInfo paymentInfo;

    /**
     * A null PaymentInfo, or an empty bill number, order amount or uid, triggers the failure path,
     * which finishes the activity before any request is sent.
     */
    private void checkPaymentInfo() {
        if (paymentInfo == null
                || TextUtils.isEmpty(paymentInfo.getCpBillNo())
                || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {

            String msg = "请填写完整必填字段";

            showMessage(msg);

            payFail(msg);

            finish();
        }
    }

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, YyPayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    /**
     * The empty body makes the back key do nothing, so the activity ends only through finish calls
     * such as those in payFail.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getLayoutId(mContext, "yy_pay_act"));

        paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);

        checkPaymentInfo();
        // incomplete payment info already finished the activity
        if (isFinishing()) {
            return;
        }

        // payCheck reads paymentInfo.getUid(), so it must run after the guard above has ruled out
        // a null PaymentInfo.
        payCheck();

    }

    private void payCheck() {
        RequestManager.getInstance()
                .payCheck(paymentInfo.getUid(), new ResultCallback() {
                    @Override
                    public void onSuccess(ResultContent content) {
                        // The body is cast to ResultPayCheckBody; a null or empty changePayUrl
                        // selects local payment, and any other value selects the web page.
                        String changePayUrl = ((ResultPayCheckBody) content
                                .getBody())
                                .getChangePayUrl();
                        if (TextUtils.isEmpty(changePayUrl)) {
                            showLocalPayFragment();
                        } else {
                            showWebPayFragment(changePayUrl);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg, boolean isNetworkError) {
                        // The server code, message and network flag are ignored, and one fixed
                        // message is reported instead.
                        payFail("支付请求失败 请重新发起支付请求");
                    }
                });
    }

    public void showLocalPayFragment() {
        // Only one of the two containers is visible at a time; the web path reverses these two
        // settings.
        findViewById(ResUtils.getViewId(mContext, "content_frg")).setVisibility(View.VISIBLE);
        findViewById(ResUtils.getViewId(mContext, "content_frg2")).setVisibility(View.GONE);
        Fragment fragment = PayLocalFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAYMENT_INFO, paymentInfo);
        fragment.setArguments(bundle);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                ResUtils.getViewId(mContext, "content_frg"));
    }


    public void showWebPayFragment(String payUrl) {

        findViewById(ResUtils.getViewId(mContext, "content_frg")).setVisibility(View.GONE);
        findViewById(ResUtils.getViewId(mContext, "content_frg2")).setVisibility(View.VISIBLE);

        Fragment fragment = PayWebFragment.newInstance();
        Bundle bundle = new Bundle();
        // The page URL is the payUrl followed by "?jsonData=" and the encoded JSON of the
        // PaymentInfo. For example, "…/pay" becomes "…/pay?jsonData=<encoded json>".
        bundle.putString(PayWebFragment.APPLY_URL_KEY, payUrl
                + "?jsonData="
                + JsonParams.encode(JsonParams.getInstance().toJson(paymentInfo)));
        fragment.setArguments(bundle);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment,
                ResUtils.getViewId(mContext, "content_frg2"));
    }


    public void payFail(String errorMsg) {
        showMessage(errorMsg);
        // When no callback is registered, only the message is shown, and the activity still
        // finishes.
        CallbackListener<String> payCallback = GameFlow.payCallback;
        if (payCallback != null) {
            payCallback.onFail(errorMsg);
        }
        finish();
    }
}

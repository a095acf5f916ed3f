/*
 * Local payment screen that shows the order and the user's platform-coin balance, then pays by
 * Alipay, by WeChat through a web page, or by platform coins. onLoadData reads the PaymentInfo
 * from the arguments and onRetry fills the views and creates the PayPresenter, so paymentInfo must
 * be set before onRetry runs. The presenter calls back through the PayView methods. Alipay runs
 * its blocking PayTask on a worker thread and posts the result to the handler as message 1001.
 * onPaySucceeded and onPayFailed both report to GameFlow.payCallback if one is set and then close
 * the activity.
 */
package com.bravotec.yygamesdk.frame.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.result.ResultAliPay;
import com.bravotec.yygamesdk.bean.result.ResultAlipayInitBody;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.page.YyPayActivity;
import com.bravotec.yygamesdk.request.JsonParams;
import com.bravotec.yygamesdk.util.ClickUtils;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.LogUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.util.Map;

public class PayLocalFragment extends BaseFragment implements View.OnClickListener, PayView {

	public static PayLocalFragment newInstance() {
		return new PayLocalFragment();
	}

	private CommonTitleBarBase titleBar;
	private TextView accountTv;
	private TextView platformBalanceTv;
	private TextView giveBalanceTv;
	private LinearLayout alipayLayout;
	private LinearLayout wechatLayout;
	private LinearLayout platformLayout;
	private TextView productNameTv;
	private TextView productPriceTv;
	private TextView payPriceTv;
	private LinearLayout qqLayout;
	private TextView qqTv;

	private PaymentInfo paymentInfo;
	private PayPresenter payPresenter;

	/**
	 * Built with the no-argument constructor, it handles messages on the looper of the thread that
	 * created the fragment; the Alipay worker thread sends its result here so the UI is only
	 * touched from that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					@SuppressWarnings("unchecked")
					ResultAliPay payResult = new ResultAliPay((Map<String, String>) msg.obj);
					String resultStatus = payResult.getResultStatus();

					// Only result status "9000" counts as success; every other status, including
					// an empty one, takes the failure path.
					if (TextUtils.equals(resultStatus, "9000")) {
						// The paid amount is added to the per-user total only when isPayQueried
						// holds; an amount that does not parse adds 0.
						if (PrefsUtils.isPayQueried(activity, AppConfig.getInstance().getUid())) {
							PrefsUtils.addPayCount(activity, AppConfig.getInstance().getUid(), NumberUtils.parseFloat(paymentInfo.getOrderAmount(), 0.f));
						}
						onPaySucceeded();

					} else {
						showMessage("支付失败");
						onPayFailed();
					}
					break;
			}
		}
	};

	/**
	 * Both outcomes end the screen, so any later payment needs a new activity.
	 */
	@Override
    public void onPayFailed() {
		dismissProgress();
		if(GameFlow.payCallback!=null){
			GameFlow.payCallback.onFail("支付失败");
		}
		activity.finish();
	}

    @Override
    public void onPaySucceeded() {
		dismissProgress();
		if(GameFlow.payCallback!=null){
			GameFlow.payCallback.onSuccess("支付成功");
		}
		activity.finish();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();

		// With no arguments paymentInfo stays null and onRetry would then fail when it reads it.
		Bundle args = getArguments();
		if (args != null) {
			paymentInfo = args.getParcelable(YyPayActivity.EXTRA_PAYMENT_INFO);
		}
	}

	@Override
	public void onRetry() {
		super.onRetry();

		// Everything below reads paymentInfo and so depends on onLoadData having run first.
		accountTv.setText(AppConfig.getInstance().getUserName());
		productNameTv.setText(paymentInfo.getSubject());
		productPriceTv.setText(paymentInfo.getOrderAmount());
		payPriceTv.setText(paymentInfo.getOrderAmount());
		qqTv.setText(AppConfig.customerQq + " >>");

		alipayLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		platformLayout.setOnClickListener(this);
		// The support contact row appears only once the stored pay total for this uid exceeds 500;
		// otherwise it keeps its layout visibility and gets no listener.
		if (PrefsUtils.getPayCount(activity, AppConfig.getInstance().getUid()) > 500) {
			qqLayout.setVisibility(View.VISIBLE);
			qqLayout.setOnClickListener(this);
		}

		payPresenter = new PayPresenter(this);
		// Balance is fetched with the uid carried in the order, not the one held in AppConfig.
		payPresenter.loadBalance(paymentInfo.getUid());

		titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
			@Override
			public void onClicked(final View v, final int action, final String extra) {
				// Title-bar action 4 closes payment without calling payCallback.
				if (action == 4) {
					showMessage("支付界面关闭");
					activity.finish();
				}
			}
		});
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// Clicks that ClickUtils rejects are dropped, which keeps a quick double tap from starting
		// two payments.
		if (!ClickUtils.isClickAllowed(view)) {
			return;
		}

		if (view == alipayLayout) {
			showProgress("加载中");
			payPresenter.payWithAlipay(paymentInfo);
		} else if (view == wechatLayout) {
			Fragment newFragment = PayWebFragment.newInstance();
			Bundle args = new Bundle();

			// The whole PaymentInfo is serialised to JSON and encoded into the jsonData query
			// parameter of the WeChat pay page.
			String url = "https://pay.example/p/wxp.html?jsonData=" + JsonParams.encode(JsonParams.getInstance().toJson(paymentInfo));
			args.putString(PayWebFragment.APPLY_URL_KEY, url);
			args.putString(PayWebFragment.TITLE_NAME_KEY, "微信支付");
			args.putString(PayWebFragment.MONEY_KEY, paymentInfo.getOrderAmount());
			newFragment.setArguments(args);

			// The web fragment is shown in the activity's content_frg container; the pay count and
			// closing are then handled by PayWebFragment.
			FragmentUtil.showFragment(getFragmentManager(), newFragment, ResUtils.getViewId(activity, "content_frg"));
		} else if (view == platformLayout) {
			showProgress("加载中...");
			payPresenter.payWithPlatformCoin(paymentInfo);
		} else if (view == qqLayout) {
			try {
				// The uin is the configured QQ number. If no app handles this scheme,
				// startActivity throws and only a log line is written.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa" + "&uin=" + AppConfig.customerQq + "&version=1"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				LogUtils.logError("未安装QQ");
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return ResUtils.getLayoutId(activity, "yy_pay_local_frg");
	}

	@Override
	protected void initView(View parentView) {
		titleBar = parentView.findViewById(ResUtils.getViewId(activity, "title_bar"));
		accountTv = parentView.findViewById(ResUtils.getViewId(activity, "account_tv"));
		platformBalanceTv = parentView.findViewById(ResUtils.getViewId(activity, "platform_balance_tv"));
		giveBalanceTv = parentView.findViewById(ResUtils.getViewId(activity, "give_balance_tv"));
		alipayLayout = parentView.findViewById(ResUtils.getViewId(activity, "alipay_layout"));
		wechatLayout = parentView.findViewById(ResUtils.getViewId(activity, "wechat_layout"));
		platformLayout = parentView.findViewById(ResUtils.getViewId(activity, "platform_layout"));
		productNameTv = parentView.findViewById(ResUtils.getViewId(activity, "product_name_tv"));
		productPriceTv = parentView.findViewById(ResUtils.getViewId(activity, "product_price_tv"));
		payPriceTv = parentView.findViewById(ResUtils.getViewId(activity, "pay_price_tv"));
		qqLayout = parentView.findViewById(ResUtils.getViewId(activity, "qq_layout"));
		qqTv = parentView.findViewById(ResUtils.getViewId(activity, "qq_tv"));
	}

    @Override
    public void onMessage(String message) {
		showMessage(message);
	}

    @Override
    public void onBalanceLoaded(ResultGetPlatformBalanceBody balanceData) {
		// Empty or null balances show as "0" rather than blank.
		if (TextUtils.isEmpty(balanceData.getBalance())) {
			platformBalanceTv.setText("0");
		} else {
			platformBalanceTv.setText(balanceData.getBalance());
		}
		if (TextUtils.isEmpty(balanceData.getGiftCurrency())) {
			giveBalanceTv.setText("0");
		} else {
			giveBalanceTv.setText(balanceData.getGiftCurrency());
		}
	}

    @Override
    public void onAlipayInit(ResultAlipayInitBody orderData) {
		dismissProgress();

		// The presenter hands over the server's order data; only its pay parameter string goes to
		// Alipay.
		final String payParam = orderData.getPayParam();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// getActivity() is read on the worker thread when the task starts.
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(payParam, true);

				Message msg = new Message();
				msg.what = 1001;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}

/*
 * Sends payment and balance requests through RequestManager and turns each result into calls on a
 * PayView. Failures map server error codes to a message through onMessage, then call onPayFailed;
 * successes either end the payment or pass the parsed body on for the view to continue. The
 * presenter keeps only the view reference and no other state between calls.
 */
package com.bravotec.yygamesdk.frame.pay;

import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.result.ResultAlipayInitBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class PayPresenter {

	private PayView view;

	public PayPresenter(PayView view) {
		this.view = view;
	}

	public void payWithPlatformCoin(PaymentInfo paymentInfo) {
		RequestManager.getInstance().deductWallet(paymentInfo, new ResultCallback() {

			@Override
			public void onSuccess(ResultContent content) {
				view.onPaySucceeded();
			}

			@Override
			public void onFail(String code, String message, boolean isNetworkError) {
				// "30064" and "30067" get their own messages; any other code, including network
				// errors, gets the generic retry message.
				if ("30064".equals(code)) {
					view.onMessage("平台币余额不足,请充值或尝试其他支付方式");
				} else if ("30067".equals(code)) {
					view.onMessage("平台币支付失败,请重试");
				} else {
					view.onMessage("支付错误,请重新发起");
				}
				view.onPayFailed();
			}

		});
	}

	public void loadBalance(String uid) {
		RequestManager.getInstance().getPlatformBalance(uid, new ResultCallback() {

			@Override
			public void onSuccess(ResultContent content) {
				ResultGetPlatformBalanceBody body = (ResultGetPlatformBalanceBody) content.getBody();
				view.onBalanceLoaded(body);
			}

			@Override
			public void onFail(String code, String message, boolean isNetworkError) {
			}

		});
	}

	public void payWithAlipay(PaymentInfo paymentInfo) {
		// The Alipay order is created on the server first; success hands back the body the view
		// needs to start PayTask.
		RequestManager.getInstance().payOrder("22", paymentInfo, new ResultCallback() {

			@Override
			public void onSuccess(ResultContent content) {
				ResultAlipayInitBody body = (ResultAlipayInitBody) content.getBody();
				view.onAlipayInit(body);
			}

			@Override
			public void onFail(String code, String message, boolean isNetworkError) {
				// Only "30036" gets a message that includes its code; every other failure shows
				// the generic one.
				if("30036".equals(code)){
					view.onMessage("支付失败30036");
				}else{
					view.onMessage("支付错误,请重新发起");
				}
				view.onPayFailed();
			}

		});
	}

}

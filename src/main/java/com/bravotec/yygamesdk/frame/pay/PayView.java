/*
 * Callbacks PayPresenter uses to report messages, balance, Alipay order data and the final payment
 * outcome.
 */
package com.bravotec.yygamesdk.frame.pay;

import com.bravotec.yygamesdk.bean.result.ResultAlipayInitBody;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;

public interface PayView {
	void onMessage(String message);

	void onBalanceLoaded(ResultGetPlatformBalanceBody balanceData);

	void onAlipayInit(ResultAlipayInitBody orderData);

	void onPayFailed();

	void onPaySucceeded();
}

/*
 * Reply body with one String, payParam, exposed through a getter only.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 支付宝下单：交给PayTask的订单串
 */
public class ResultAlipayInitBody {

    private String payParam;

    public String getPayParam() {
        return payParam;
    }
}

/*
 * Wraps the single optional URL that the payment check returns.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 支付校验：非空的changePayUrl时改用该网页支付
 */
public class ResultPayCheckBody {

    private String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }
}

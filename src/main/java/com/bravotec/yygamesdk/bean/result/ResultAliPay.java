/*
 * Wraps a payment result map and keeps only its "resultStatus" entry.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.Map;

/**
 * The map PayTask.payV2 returns; resultStatus "9000" means paid.
 */
public class ResultAliPay {

    private String resultStatus;

    public ResultAliPay(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, the same as a map without that key.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

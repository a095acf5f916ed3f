/*
 * Holds three balances kept as strings rather than numbers and exposed through getters only, so a
 * caller must parse them before doing any arithmetic.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 平台币、赠送币和金币余额
 */
public class ResultGetPlatformBalanceBody {

    private String balance;
    private String giftCurrency;
    private String goldCoinNum;

    public String getBalance() {
        return balance;
    }

    public String getGiftCurrency() {
        return giftCurrency;
    }

    public String getGoldCoinNum() {
        return goldCoinNum;
    }
}

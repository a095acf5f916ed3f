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

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGiftCurrency() {
        return giftCurrency;
    }

    public void setGiftCurrency(String giftCurrency) {
        this.giftCurrency = giftCurrency;
    }

    public String getGoldCoinNum() {
        return goldCoinNum;
    }

    public void setGoldCoinNum(String goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }
}

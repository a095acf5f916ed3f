/*
 * Carries the activation switches and service details. YyGame.init copies each of its eleven
 * values into the matching static field of AppConfig, one getter per field. The class has getters
 * and no setters, so it can only be filled from outside its own methods.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 初始化（激活）接口返回的开关与客服信息，由AppConfig保存
 */
public class ResultInitBody {

    /**
     * Of the five flags, only this one is named as a disablement. Its value is copied as is into
     * AppConfig.ballDisabled, so it must not be read with the opposite sense of the other four.
     */
    private boolean ballDisabled;
    private boolean redpackEnabled;
    private boolean gameEnabled;
    private boolean bingoEnabled;
    private boolean authEnabled;
    private String customerQq;
    private String gzhAccount;
    private String taskId;
    private String tdidHead;
    private String tdidTail;
    private String txPayFlag;

    public boolean isBallDisabled() {
        return ballDisabled;
    }

    public boolean isRedpackEnabled() {
        return redpackEnabled;
    }

    public boolean isGameEnabled() {
        return gameEnabled;
    }

    public boolean isBingoEnabled() {
        return bingoEnabled;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public String getCustomerQq() {
        return customerQq;
    }

    public String getGzhAccount() {
        return gzhAccount;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTdidHead() {
        return tdidHead;
    }

    public String getTdidTail() {
        return tdidTail;
    }

    public String getTxPayFlag() {
        return txPayFlag;
    }
}

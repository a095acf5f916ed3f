/*
 * Read-only reply body holding a real name and an ID card string; nothing here sets them.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 实名认证信息
 */
public class ResultAuthBody {

    private String realName;
    private String idCard;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}

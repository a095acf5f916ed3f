/*
 * Mutable holder of a real name and an ID number, both null until their setters run.
 */
package com.bravotec.yygamesdk.bean.cp;

/**
 * 交给游戏的实名认证结果
 */
public class AuthInfo {

    private String realName;
    private String idNo;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}

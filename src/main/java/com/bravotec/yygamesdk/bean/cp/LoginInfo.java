/*
 * Mutable holder of a uid and a token, both null until their setters run.
 */
package com.bravotec.yygamesdk.bean.cp;

/**
 * 交给游戏的登录结果
 */
public class LoginInfo {

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

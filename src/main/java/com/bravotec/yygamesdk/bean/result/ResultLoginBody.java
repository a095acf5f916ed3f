/*
 * Holds one user's identity after login or registration. YyGame.login copies uid, userName, token
 * and phone into AppConfig and hands only uid and token on to the game. Unlike the other four
 * fields, pwd has a getter but no setter.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 登录、注册的返回数据
 */
public class ResultLoginBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Immutable value for one saved login: uid, account, password, token, login type, phone and a
 * timestamp. The constructor fixes all of them, and there are no setters.
 */
package com.bravotec.yygamesdk.bean;

/**
 * One saved account row (see db.AccountCursor). loginType "0" visitor, "1" account, "2"/"3" phone.
 */
public class AccountInfo {

    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;
    private long timestamp;

    /**
     * Stores the arguments as given, without checks, so nulls pass through to the getters.
     */
    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }
}

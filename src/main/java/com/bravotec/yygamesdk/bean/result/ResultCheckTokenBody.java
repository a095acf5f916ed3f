package com.bravotec.yygamesdk.bean.result;

/**
 * 验证token的返回数据：token所属的账号
 */
public class ResultCheckTokenBody {

    private String uid;
    private String userName;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

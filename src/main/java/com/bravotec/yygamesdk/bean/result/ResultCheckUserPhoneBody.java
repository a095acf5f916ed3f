/*
 * Reply body with one String field, registered, held as text rather than a boolean.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 查看手机号是否注册的返回数据（"1" 已注册）
 */
public class ResultCheckUserPhoneBody {

    private String registered;

    public String getRegistered() {
        return registered;
    }
}

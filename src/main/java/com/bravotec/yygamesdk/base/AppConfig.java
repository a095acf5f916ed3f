/*
 * Process-wide holder of the SDK's settings and session. Static fields keep the app context, the
 * current activity, the switches and strings from the init reply, and the device ids. Static
 * getters read YY_AD_ID and YY_AD_FLAG from the application's manifest meta-data. One eagerly
 * created instance, returned by getInstance, keeps the logged-in user's uid, token, role and
 * real-name data through plain getters and setters.
 */
package com.bravotec.yygamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings: the switches and strings of the init reply, the device ids, the current
 * activity (static), and the logged-in user with its role and real-name data (the instance).
 */
public class AppConfig {

    /**
     * Must be set before getAdId or getAdFlag is called, because getMetaData dereferences it with
     * no null check.
     */
    public static Context appContext;
    public static Activity currentActivity;

    // 初始化接口返回的开关与信息
    public static boolean ballDisabled;
    public static boolean redpackEnabled;
    public static boolean gameEnabled;
    public static boolean bingoEnabled;
    public static boolean authEnabled;
    public static String customerQq = "";
    public static String gzhAccount = "";
    public static String taskId = "";
    public static String tdidHead = "";
    public static String tdidTail = "";
    public static String txPayFlag = "";

    // 设备标识
    private static String imei = "";
    private static String mac = "";
    private static String androidId = "";
    private static String oaid = "";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same user fields.
     */
    private static final AppConfig instance = new AppConfig();

    /**
     * These instance fields start null, and syncAuthData starts false, until their setters run.
     */
    private String uid;
    private String userName;
    private String token;
    private String phone;
    private String gameServerId;
    private String roleId;
    private String roleName;
    private String roleLev;
    private String realName;
    private String idNo;
    private boolean syncAuthData;

    /**
     * The logged-in user.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public static String getImei() {
        return imei;
    }

    public static void setImei(String imei) {
        AppConfig.imei = imei;
    }

    public static String getMac() {
        return mac;
    }

    public static void setMac(String mac) {
        AppConfig.mac = mac;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static void setAndroidId(String androidId) {
        AppConfig.androidId = androidId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        AppConfig.oaid = oaid;
    }

    /**
     * 广告id: the app's meta-data YY_AD_ID, "" when it has none.
     */
    public static String getAdId() {
        return getMetaData("YY_AD_ID");
    }

    /**
     * 广告标识: the app's meta-data YY_AD_FLAG, "" when it has none.
     */
    public static String getAdFlag() {
        return getMetaData("YY_AD_FLAG");
    }

    /**
     * Reads the application's meta-data bundle with GET_META_DATA. A missing bundle, a missing key
     * or NameNotFoundException all give "". Any other value goes through String.valueOf, so a
     * numeric entry such as 12345 comes back as "12345".
     */
    private static String getMetaData(String name) {
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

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

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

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

    public boolean isSyncAuthData() {
        return syncAuthData;
    }

    public void setSyncAuthData(boolean syncAuthData) {
        this.syncAuthData = syncAuthData;
    }
}

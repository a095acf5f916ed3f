/*
 * Holds the game's PlatformCallBack and gives channel subclasses the shared login flow.
 * mLoginSuccess turns the channel login server's JSON reply into a Bundle or a failure message for
 * an MLoginCallback. The handleLoginAndSwitch methods then route that result to either the login
 * or the switch callback. The m* account and lifecycle methods do nothing here, so a channel
 * overrides only the ones it needs. setPlatformCallBack must come before any result is routed,
 * because the routing methods call the stored callback directly.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torvato.sdk.m.interfaces.MLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of every channel class. The game calls the m* methods; the channel reports back through
 * the game's PlatformCallBack.
 */
public abstract class PlatformCore {

    /**
     * What the game implements to hear the channel's results.
     */
    public interface PlatformCallBack {
        void onInitSuccess();

        void onInitFail(String msg);

        void onLoginSuccess(Bundle bundle);

        void onLoginFail(String msg);

        void onSwitchSuccess(Bundle bundle);

        void onSwitchFail(String msg);

        void onLogoutSuccess();

        void onExitGameSuccess();

        void onPaySuccess(Bundle bundle);

        void onPayFail(String msg);
    }

    /**
     * Set by IFoxMsdk.start; it stays null until the game calls it.
     */
    private PlatformCallBack platformCallBack;

    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    /**
     * All logs go to the debug level under the tag "TorvatoSdk".
     */
    public void sendLog(String msg) {
        Log.d("TorvatoSdk", msg);
    }

    /**
     * The channel's own login succeeded; the channel login server checks it next.
     */
    public void postEventPlatformLoginSuccess() {
        sendLog("platform login success");
    }

    /**
     * Each entry becomes a string field of one JSON object, in the HashMap's iteration order
     * rather than the order of insertion.
     */
    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Reads the channel login server's reply: {"code":0,"msg":...,"uid":...,"token":...}.
     */
    public void mLoginSuccess(String result, MLoginCallback callback) {
        try {
            JSONObject reply = new JSONObject(result);
            // A missing or non-numeric code reads as -1, so only an explicit 0 succeeds; for
            // example {"code":2,"msg":"x"} ends in onFail("x").
            if (reply.optInt("code", -1) != 0) {
                callback.onFail(reply.optString("msg"));
                return;
            }
            Bundle bundle = new Bundle();
            // optString yields "" for a missing field, so a successful Bundle can carry an empty
            // uid or token.
            bundle.putString("uid", reply.optString("uid"));
            bundle.putString("token", reply.optString("token"));
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            // A reply that is not a JSON object reports a fixed message; onSwitch is never called
            // from this method.
            callback.onFail("登录结果无法读取");
        }
    }

    /**
     * The same Bundle goes on unchanged; isSwitch only chooses which of the two success callbacks
     * receives it.
     */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    public void mInit(Context context) {
    }

    public void mUserLogin(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserLogout(Context context) {
    }

    public void mExitGame(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> map) {
    }

    public void mRoleCreate(HashMap<String, String> map) {
    }

    public void mRoleEnterGame(HashMap<String, String> map) {
    }

    public void mRoleUpgrade(HashMap<String, String> map) {
    }

    public void mRoleUpdate(HashMap<String, String> map) {
    }

    public void mOnStart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnRestart() {
    }

    public void mOnDestroy() {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }
}

/*
 * Demo game screen that drives the platform SDK through its public calls and shows each callback.
 * onCreate gets a PlatformCore from IFoxMsdk.start, with this activity as the callback. It then
 * builds a vertical column with one button per SDK call and a TextView log below it. Results come
 * back through the PlatformCallBack methods. Each one writes to the log, and a login or switch
 * keeps the uid that later payment orders embed. Every Activity lifecycle step, plus
 * onActivityResult and onNewIntent, is forwarded to the same PlatformCore.
 */
package com.torvato.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformCore;

import java.util.HashMap;

/**
 * The game's part: one button per framework call, each result printed.
 */
public class GameActivity extends Activity implements PlatformCore.PlatformCallBack {

    /**
     * Set in onCreate before any button exists. Every click lambda and every lifecycle method
     * reads it.
     */
    private PlatformCore platform;
    private TextView log;
    /**
     * Starts as "", so a payment pressed before any login or switch callback sends an empty Uid.
     * Each successful login or switch overwrites it with the bundle's "uid".
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = IFoxMsdk.start(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Inside these lambdas, this is still the activity, so each SDK call gets the activity as
        // its context. The call runs when the button is clicked, not here.
        addButton(layout, "初始化", () -> platform.mInit(this));
        addButton(layout, "登录", () -> platform.mUserLogin(this));
        addButton(layout, "切换账号", () -> platform.mUserSwitch(this));
        addButton(layout, "注销", () -> platform.mUserLogout(this));
        addButton(layout, "提交角色", () -> platform.mRoleEnterGame(role()));
        // order() is built at click time, so each press gets a fresh CpBillNo and the uid current
        // at that moment.
        addButton(layout, "支付", () -> platform.mUserPay(this, order()));
        addButton(layout, "退出", () -> platform.mExitGame(this));
        log = new TextView(this);
        layout.addView(log);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    private HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("server_id", "1");
        role.put("server_name", "一区");
        role.put("role_id", "1001");
        role.put("role_name", "剑客");
        role.put("role_level", "10");
        return role;
    }

    /**
     * Builds a one-entry map whose "order_cch_data" value is a hand-written JSON string. For
     * example, pressed at millisecond 123 after a login as uid "42", the string gets CpBillNo
     * "cp123" and Uid "42".
     */
    private HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<>();
        order.put("order_cch_data", "{\"OrderAmount\":\"6\",\"Subject\":\"60元宝\",\"CpBillNo\":\"cp"
                + System.currentTimeMillis() + "\",\"Uid\":\"" + uid + "\",\"ServerId\":\"1\","
                + "\"ServerName\":\"一区\",\"RoleId\":\"1001\",\"RoleName\":\"剑客\",\"RoleLevel\":\"10\"}");
        return order;
    }

    /**
     * Writes each line twice: to standard output with a "[game] " prefix, and to the on-screen
     * log. StartRun later reads the log back to wait for callbacks.
     */
    private void print(String line) {
        System.out.println("[game] " + line);
        log.append(line + "\n");
    }

    @Override
    public void onInitSuccess() {
        print("onInitSuccess");
    }

    @Override
    public void onInitFail(String msg) {
        print("onInitFail " + msg);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // A bundle without "uid" leaves null here, and string concatenation then puts the text
        // "null" into later orders.
        uid = bundle.getString("uid");
        print("onLoginSuccess uid=" + uid + " token=" + bundle.getString("token"));
    }

    @Override
    public void onLoginFail(String msg) {
        print("onLoginFail " + msg);
    }

    @Override
    public void onSwitchSuccess(Bundle bundle) {
        uid = bundle.getString("uid");
        print("onSwitchSuccess uid=" + uid + " token=" + bundle.getString("token"));
    }

    @Override
    public void onSwitchFail(String msg) {
        print("onSwitchFail " + msg);
    }

    @Override
    public void onLogoutSuccess() {
        print("onLogoutSuccess");
    }

    @Override
    public void onExitGameSuccess() {
        print("onExitGameSuccess");
        // finish() tears the activity down, which runs onPause, onStop and onDestroy below and so
        // forwards each of them to the platform.
        finish();
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        print("onPaySuccess");
    }

    @Override
    public void onPayFail(String msg) {
        print("onPayFail " + msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.mOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.mOnResume();
    }

    @Override
    protected void onPause() {
        // On the way down (pause, stop, destroy) the platform hook runs before super. On the way
        // up (start, resume, restart) it runs after super.
        platform.mOnPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        platform.mOnStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.mOnRestart();
    }

    @Override
    protected void onDestroy() {
        platform.mOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.mOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.mOnNewIntent(intent);
    }
}

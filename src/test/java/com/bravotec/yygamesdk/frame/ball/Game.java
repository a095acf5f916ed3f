package com.bravotec.yygamesdk.frame.ball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvato.example.StartRun;
import com.bravotec.standin.Await;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.util.ResUtils;
import com.torvato.example.GameActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The example game on the stand-in servers, driven through its own buttons; login goes through
 * the SDK's login screens with the account of player1.
 */
public class Game {
    public final StandInServer server;
    public final String uid;
    public final GameActivity activity;

    public Game() throws Exception {
        server = StandInServer.start();
        server.reset();
        uid = server.addUser("player1", "secret1", null);
        BallManager.getInstance().detachBall();
        forgetSavedAccounts();
        activity = Robolectric.setupActivity(GameActivity.class);
        Await.until(() -> true);
    }

    /** A new device: the saved accounts of an earlier test are gone (the table is a singleton). */
    public static void forgetSavedAccounts() throws Exception {
        Field saved = AccountDatabase.class.getDeclaredField("instance");
        saved.setAccessible(true);
        saved.set(null, null);
    }

    /** Init with the switches the server then answers, and login. */
    public Game login() {
        StartRun.press(activity, "初始化");
        Await.until(() -> log().contains("onInitSuccess"));
        StartRun.press(activity, "登录");
        Activity login = start(YyLoginActivity.class);
        click(login, "account_login_tv");
        ((TextView) find(login, "account_et")).setText("player1");
        ((TextView) find(login, "pwd_et")).setText("secret1");
        click(login, "login_btn");
        Await.until(() -> log().contains("onLoginSuccess uid=" + uid));
        return this;
    }

    public String log() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    /** The SDK activity the game (or a screen) started last, created and shown. */
    public <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), intent);
        T started = Robolectric.buildActivity(type, intent).setup().get();
        Await.until(() -> true);
        return started;
    }

    /** The view of the given type standing in the game's content, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T overGame(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return (T) content.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger goes down on the ball and up again after moving by dx, dy. */
    public View touchBall(float dx, float dy) {
        View icon = ((ViewGroup) overGame(FloatBallView.class)).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (dx != 0 || dy != 0) {
            icon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        }
        icon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        Await.until(() -> true);
        return icon;
    }

    /** Taps the ball and returns the panel it opened. */
    public FloatContainerView openPanel() {
        touchBall(0, 0);
        FloatContainerView panel = overGame(FloatContainerView.class);
        assertNotNull("panel", panel);
        return panel;
    }

    public static View find(Activity activity, String name) {
        return activity.findViewById(ResUtils.getViewId(activity, name));
    }

    public View find(String name) {
        return find(activity, name);
    }

    public static void click(Activity activity, String name) {
        assertTrue(name, find(activity, name).performClick());
        Await.until(() -> true);
    }

    public void click(String name) {
        click(activity, name);
    }

    public String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    /** The JSON that a page URL carries Base64-encoded in its jsonData parameter. */
    public static String jsonData(String url) {
        String query = URI.create(url).getRawQuery();
        return new String(Base64.getUrlDecoder().decode(query.substring("jsonData=".length())), StandardCharsets.UTF_8);
    }
}

package com.bravotec.yygamesdk.frame.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravotec.standin.Await;
import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.frame.ball.Game;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.util.ResUtils;
import com.torvato.example.GameActivity;
import com.torvato.example.StartRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The example game, initialised on the stand-in server, and the login screens it opens: views are
 * found in the page on top, typed into and pressed.
 */
class LoginScreens {
    static final String PHONE = "13800000001";

    final Application app = RuntimeEnvironment.getApplication();
    final StandInServer server;
    final GameActivity game;
    YyLoginActivity page;

    LoginScreens() throws Exception {
        server = StandInServer.start();
        server.reset();
        Game.forgetSavedAccounts();
        game = Robolectric.setupActivity(GameActivity.class);
        StartRun.press(game, "初始化");
        Await.until(() -> printed().contains("onInitSuccess"));
    }

    /** Presses the game's button and shows the login page it starts. */
    LoginScreens open(String button) {
        StartRun.press(game, button);
        page = Robolectric.buildActivity(YyLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Await.until(() -> true);
        return this;
    }

    LoginScreens accountLogin(String name, String password) {
        return open("登录").click("account_login_tv").type("account_et", name).type("pwd_et", password).click("login_btn");
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(ResUtils.getViewId(page, "content_frg"));
    }

    <T extends View> T view(String name) {
        return top().getView().findViewById(ResUtils.getViewId(page, name));
    }

    LoginScreens type(String name, String text) {
        ((TextView) view(name)).setText(text);
        return this;
    }

    LoginScreens click(String name) {
        assertTrue(name, view(name).performClick());
        Await.until(() -> true);
        return this;
    }

    /** Presses the title bar's shown button "返回" (back) or "关闭" (close). */
    LoginScreens title(String button) {
        ArrayList<View> found = new ArrayList<>();
        view("title_bar").findViewsWithText(found, button, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(button, found.get(0).performClick());
        Await.until(() -> true);
        return this;
    }

    String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    String printed() {
        return StartRun.text(game.getWindow().getDecorView());
    }

    /** Waits until the game has printed the line that many times. */
    void awaitPrinted(String line, int times) {
        Await.until(() -> printed().split(line, -1).length > times);
    }
}

/*
 * Robolectric test that drives GameActivity as a player would and captures what the SDK puts on
 * screen. It starts StandInServer and builds the game activity. It presses the init button and
 * waits for an init callback in the log. It then creates the YyService the SDK asked to start,
 * because Robolectric records started services without running them. Finally it presses login,
 * builds YyLoginActivity from the recorded intent, prints its visible text, and draws both windows
 * into one PNG.
 */
package com.torvato.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravotec.standin.Await;
import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.service.YyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the game under Robolectric with the stand-in servers presses Init, then Login, prints
 * the callbacks and what the SDK shows, and saves the screen to target/example-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        press(game, "初始化");
        // Waits until the game's log shows either onInitSuccess or onInitFail, since both contain
        // "onInit".
        Await.until(() -> text(game.getWindow().getDecorView()).contains("onInit"));
        Robolectric.buildService(YyService.class, shadowOf(app).getNextStartedService()).create();

        press(game, "登录");
        // Robolectric only records the activity the game started, so the login page is built here
        // from that intent.
        Activity login = Robolectric.buildActivity(YyLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        Await.until(() -> true);
        System.out.println("[sdk shows] " + text(login.getWindow().getDecorView()).replace('\n', ' '));

        View gameView = game.getWindow().getDecorView();
        // The bitmap takes the game window's size. The login window is drawn onto the same canvas
        // afterwards, so it lies over the game's pixels.
        Bitmap screen = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        gameView.draw(canvas);
        login.getWindow().getDecorView().draw(canvas);
        File png = new File("target/example-start.png");
        // The path is relative to the working directory, and mkdirs creates "target" when it is
        // missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] " + png.getAbsolutePath());
    }

    public static void press(Activity activity, String label) {
        System.out.println("[press] " + label);
        // find returns null when no TextView carries exactly this label, and performClick on that
        // null throws NullPointerException.
        find(activity.getWindow().getDecorView(), label).performClick();
    }

    /**
     * Searches depth-first, children in order, and the first match wins, so a repeated label
     * resolves to the earliest one in the tree. Button extends TextView, so buttons match by their
     * text.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The text of every shown TextView under the view, one per line.
     */
    public static String text(View view) {
        // A view that is not VISIBLE returns "" without visiting its children, so nothing inside a
        // hidden container is reported.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}

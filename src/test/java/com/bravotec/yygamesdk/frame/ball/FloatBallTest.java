package com.bravotec.yygamesdk.frame.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.standin.Await;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bravotec.yygamesdk.frame.bingo.BingoListView;
import com.bravotec.yygamesdk.frame.redpack.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void ballOverGameDocksAndOpensPanelWithSwitchedOnTabs() throws Exception {
        Game game = new Game();
        // The switches are set on the server before login because the SDK takes them from the init
        // reply; with red packets and games off, bingo is the first tab left.
        game.server.setInit("redpackEnabled", false);
        game.server.setInit("gameEnabled", false);
        // Before login nothing of the ball type stands in the game's content, so the ball depends
        // on login and not on the activity starting.
        assertNull(game.overGame(FloatBallView.class));
        game.login();
        FloatBallView ball = game.overGame(FloatBallView.class);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // A 2000 px drag to the right overshoots the screen, so the icon must end flush with the
        // ball view's right edge (ball width minus icon width), within one pixel; the drag opens
        // no panel.
        View icon = game.touchBall(2000, 300);
        assertEquals(ball.getWidth() - icon.getWidth(), icon.getX(), 1);
        assertNull(game.overGame(FloatContainerView.class));
        // Dragging 2000 px back to the left pins the icon at x 0.
        game.touchBall(-2000, 0);
        assertEquals(0, icon.getX(), 1);

        FloatContainerView panel = game.openPanel();
        // While the panel is shown the ball is hidden; it becomes visible again only once the
        // panel has gone.
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.GONE, game.find("gift_layout").getVisibility());
        assertEquals(View.GONE, game.find("game_layout").getVisibility());
        assertEquals(View.VISIBLE, game.find("bingo_layout").getVisibility());
        ViewGroup container = (ViewGroup) game.find("container");
        View bingo = container.getChildAt(0);
        assertEquals(BingoListView.class, bingo.getClass());
        // the first view of a tab is kept: back on the tab it is shown again, not built anew
        game.click("account_layout");
        game.click("bingo_layout");
        assertSame(bingo, container.getChildAt(0));

        game.click("bottom_close_iv");
        // The panel may leave after the click returns, so the test waits for it instead of
        // asserting at once.
        Await.until(() -> game.overGame(FloatContainerView.class) == null);
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void customerServiceShowsCopiesAndOpensQqChat() throws Exception {
        Game game = new Game();
        game.server.setInit("bingoEnabled", false);
        game.server.setInit("gameEnabled", false);
        game.server.setInit("redpackEnabled", false);
        game.login().openPanel();
        game.click("service_layout");
        assertEquals("800012345", game.text("customer_qq_tv"));
        assertEquals(View.VISIBLE, game.find("gzh_tv").getVisibility());
        assertEquals("yygame-service", game.text("gzh_tv"));

        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        game.click("copy_qq_tv");
        // Each copy replaces the primary clip, so only its first item is read.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.click("copy_gzh_tv");
        assertEquals("yygame-service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        game.click("customer_qq_tv");
        // The shadow records the started activity rather than launching it, which lets the test
        // read the chat link with the number as uin.
        Intent chat = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", chat.getDataString());
    }
}

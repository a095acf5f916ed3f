package com.bravotec.yygamesdk.frame.game;

import static com.bravotec.standin.Await.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.standin.Await;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotec.yygamesdk.R;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.frame.redpack.Panel;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The game tab: the paged game list with its icons, and a game's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    /** A 1x1 BMP whose bytes are all below 0x80, so the stand-in's text reply carries it unchanged. */
    private static final byte[] BMP = {'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
            1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 64, 0, 0};

    private Panel panel;

    private ListView list() {
        return panel.view("data_lv");
    }

    private void openGameTab() {
        panel.open().click("game_layout");
        // The tab loads its list after the click, so the test waits until at least one row is laid
        // out.
        Await.until(() -> list() != null && list().getChildCount() > 0);
    }

    /** The icon in the shown row of the game with that name, if the row is shown. */
    private ImageView icon(String game) {
        // Only the rows on screen are children, so a game scrolled out of sight gives null rather
        // than a stale row.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (game.equals(((TextView) panel.row("data_lv", i, "name_tv")).getText().toString())) {
                return panel.row("data_lv", i, "game_iv");
            }
        }
        return null;
    }

    private static boolean placeholder(ImageView icon) {
        // An icon left at the default is recognised by the drawable resource it was created from,
        // not by its pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.yy_icon_def;
    }

    private String text(String name) {
        return panel.text(name);
    }

    @Test
    public void gameListShowsIconsOrThePlaceholderAndLoadsTheNextPage() throws Exception {
        panel = new Panel();
        // The server's base URL comes from a system property; only game 201 points at the routed
        // icon, while 202 to 220 point at a file the server does not serve.
        String base = System.getProperty("yygamesdk.server");
        panel.server.route("icon.bmp", body -> new String(BMP, StandardCharsets.US_ASCII));
        for (int i = 1; i <= 20; i++) {
            Map<String, Object> game = new HashMap<>();
            game.put("game_id", String.valueOf(200 + i));
            game.put("name", "游戏" + i);
            game.put("icon_url", base + (i == 1 ? "icon.bmp" : "missing.bmp"));
            panel.server.addGame(game);
        }
        openGameTab();
        // The first page holds 20 rows and begins with a game the server already had; the 20 added
        // games and the server's own make 23 after the next page.
        assertEquals(20, list().getAdapter().getCount());
        assertEquals("星海征途", ((TextView) panel.row("data_lv", 0, "name_tv")).getText().toString());
        assertEquals("85M", ((TextView) panel.row("data_lv", 0, "size_tv")).getText().toString());
        // init.json's games have no icon and 202's is missing: they keep the default icon
        assertTrue(placeholder(icon("星海征途")));
        // Scrolling to position 3 brings the added games into the shown rows so that their icons
        // load.
        list().setSelection(3);
        Await.until(() -> icon("游戏1") != null && !placeholder(icon("游戏1")));
        Await.until(() -> icon("游戏2") != null);
        assertTrue(placeholder(icon("游戏2")));

        SmartRefreshView refresh = panel.view("refresh_layout");
        Await.until(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        Await.until(() -> list().getAdapter().getCount() == 23);
        Await.until(() -> refresh.getState() == RefreshState.None);
        // With all 23 loaded there is nothing more, so autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void anExpiredLoginOnEitherTabTellsTheGameItsUserIsLoggedOut() throws Exception {
        panel = new Panel().role("15");
        int[] logouts = {0};
        // The counter is an array so the lambda can raise it; the count goes to 1 on the bingo tab
        // and to 2 on the game tab.
        YyGame.setSwitchAccountListener(() -> logouts[0]++);
        panel.server.expireLogin(panel.uid);
        panel.open();
        awaitToast("登录失效，请重新登录");
        assertEquals(1, logouts[0]);
        // Clearing the recorded toasts makes the next awaitToast wait for the game tab's own toast
        // and not the bingo tab's.
        ShadowToast.reset();
        panel.click("game_layout");
        awaitToast("登录失效，请重新登录");
        assertEquals(2, logouts[0]);
    }

    @Test
    public void detailClaimsTheCreateRoleRewardAndOpensOrDownloadsTheGame() throws Exception {
        panel = new Panel();
        // The role player1 gets on game 101 makes the first row's reward claimable, while the
        // second game, with no role, shows it unfinished.
        panel.server.createRole(panel.uid, "101");
        ComponentName installed = new ComponentName("com.example.swordshadow", "com.example.swordshadow.Main");
        // Registering a launcher activity for that package makes the second game look installed,
        // so its button reads 打开 and starts that component.
        shadowOf(panel.activity.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(panel.activity.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        openGameTab();

        panel.row("data_lv", 0, "enter_tv").performClick();
        Await.until(() -> true);
        assertEquals("星海征途", ((CommonTitleBar) panel.view("title_bar")).getCenterTextView().getText().toString());
        assertEquals("+10平台币", text("plat_tv"));
        assertEquals("领取", text("receive_tv"));
        panel.click("receive_tv");
        awaitToast("领取成功");
        assertEquals("已领取", text("receive_tv"));
        assertFalse(panel.view("receive_tv").isEnabled());
        // Claiming the reward credits 10 platform coins and disables the button.
        assertEquals("10", panel.server.balance(panel.uid, "balance"));

        assertEquals("下载", text("down_tv"));
        panel.click("down_tv");
        Intent download = shadowOf(panel.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The first game is not installed, so the button starts a view intent on its download URL.
        assertEquals("https://games.example/starsea.apk", download.getDataString());

        ((CommonTitleBar) panel.view("title_bar")).getLeftImageButton().performClick();
        // Back returns to the list, which is laid out again, so the test waits for a second row
        // before tapping it.
        Await.until(() -> list() != null && list().getChildCount() > 1);
        panel.row("data_lv", 1, "enter_tv").performClick();
        Await.until(() -> true);
        assertEquals("未完成", text("receive_tv"));
        assertEquals("打开", text("down_tv"));
        panel.click("down_tv");
        assertEquals(installed, shadowOf(panel.activity).getNextStartedActivity().getComponent());
    }
}

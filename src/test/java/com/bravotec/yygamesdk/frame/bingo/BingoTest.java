package com.bravotec.yygamesdk.frame.bingo;

import static android.os.Looper.getMainLooper;
import static com.bravotec.standin.Await.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.yygamesdk.frame.ball.Game;
import com.bravotec.standin.Await;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.frame.account.AccountPayWebView;
import com.bravotec.yygamesdk.frame.account.AccountView;
import com.bravotec.yygamesdk.frame.redpack.Panel;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.LoadRetryView;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * The coin red packets of player1, from the floating panel's bingo tab (the only tab switched on
 * besides the account centre, so the panel opens on it) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BingoTest {
    /**
     * Routes for sending and grabbing a packet; the tests call them as other users straight on the
     * server, past the UI.
     */
    private static final String SEND = "api/coinRedPack/v1/sendCoinRedPack", RECEIVE = "api/coinRedPack/v1/receiveCoinRedPack";
    private Panel panel;
    private StandInServer server;

    @Before
    public void login() throws Exception {
        panel = new Panel();
        server = panel.server;
        // AppConfig's switches are static and would carry over between tests, so every run sets
        // them again, leaving bingo the only one on.
        AppConfig.redpackEnabled = false;
        AppConfig.gameEnabled = false;
        AppConfig.bingoEnabled = true;
    }

    @Test
    public void lobbyShowsOwnAndOthersPacketsPollsNewOnesAndPullsOlderOnes() throws Exception {
        // player2 sends 22 packets and player1 one more, 23 in all; the first load shows the
        // newest 20, oldest at the top, so player1's own packet is row 19 on the right and
        // player2's is row 18 on the left.
        String other = player("player2", 100000);
        for (int i = 0; i < 22; i++) {
            send(other, 1000, 10);
        }
        server.credit(panel.uid, "gold", "5000");
        send(panel.uid, 1000, 10);
        lobby();
        // player1 had 5000 gold and put 1000 into the packet, so the title shows 4000.
        assertEquals("4000", text(title().getLeftTextView()));
        assertEquals(20, count());
        assertEquals(View.VISIBLE, row(19, "right_layout").getVisibility());
        assertEquals(View.GONE, row(19, "left_layout").getVisibility());
        assertEquals(View.VISIBLE, row(18, "left_layout").getVisibility());
        assertEquals("player2", text(row(18, "left_name_tv")));

        send(other, 2000, 10);
        // Ten idle seconds let the poll fire, and the new packet is appended at the bottom, making
        // 21 rows.
        idle(10);
        Await.until(() -> count() == 21);
        assertEquals("2000", text(row(20, "left_coin_tv")));

        SmartRefreshView refresh = panel.view("refresh_layout");
        // Pulling down loads the older page: the 3 packets not yet shown bring 21 to 24, and with
        // nothing older left the refresh is switched off.
        refresh.autoRefresh();
        Await.until(() -> count() == 24);
        assertFalse(refresh.isRefreshEnable());
    }

    @Test
    public void aFullListKeepsTheOlderPagePulledAndAFailedPullEndsTheRefresh() throws Exception {
        String other = player("player2", 1000000);
        for (int i = 0; i < 30; i++) {
            send(other, 1000, 10);
        }
        lobby();
        // The first load shows 20 and the poll brings 190 more, which would make 210, yet the list
        // settles at 200; a pull then puts 20 older rows in front, so the former first row moves
        // to position 20 and the count stays 200.
        for (int i = 0; i < 190; i++) {
            send(other, 1000, 10);
        }
        idle(10);
        Await.until(() -> count() == 200);
        String first = packId(0);
        SmartRefreshView refresh = panel.view("refresh_layout");
        refresh.autoRefresh();
        Await.until(() -> !first.equals(packId(0)));
        assertEquals(200, count());
        assertEquals(first, packId(20));
        Await.until(() -> refresh.getState() == RefreshState.None);

        String list = "api/coinRedPack/v1/getCoinRedPackList";
        // route hands back the handler it replaced, and the finally block puts it back so the
        // following steps reach the working list route.
        StandInServer.Handler handler = server.route(list, body -> {
            throw new IOException("down");
        });
        try {
            assertTrue(refresh.autoRefresh());
            // A failed pull must show the retry view and still bring the refresh state back to
            // None.
            Await.until(() -> ((LoadRetryView) panel.view("load_layout")).getRetryTV().isShown());
            Await.until(() -> refresh.getState() == RefreshState.None);
        } finally {
            server.route(list, handler);
        }
    }

    @Test
    public void lobbyErrorShowsRetryAndExpiredLoginLogsOut() throws Exception {
        String init = "api/coinRedPack/v1/init";
        // With the lobby's init failing the panel opens on the retry view; once the route is
        // restored, one retry click loads the lobby and hides the load layout.
        StandInServer.Handler handler = server.route(init, body -> {
            throw new IOException("down");
        });
        LoadRetryView load;
        try {
            panel.open();
            load = panel.view("load_layout");
            Await.until(() -> load.getRetryTV().isShown());
        } finally {
            server.route(init, handler);
        }
        load.getRetryTV().performClick();
        Await.until(() -> load.getVisibility() == View.GONE);

        // The flag is an array so the lambda can set it; after the server expires player1's login,
        // the next poll (ten idle seconds) shows the toast and calls the switch-account listener.
        boolean[] loggedOut = {false};
        YyGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        server.expireLogin(panel.uid);
        idle(10);
        awaitToast("登录失效，请重新登录");
        assertTrue(loggedOut[0]);
    }

    @Test
    public void retryAfterAFailedPollPullsOlderPacketsAgain() throws Exception {
        // 22 packets: the lobby shows 20, a pull adds the older 2 and switches the refresh off.
        // After a failed poll the retry reloads only the newest 20, so pulling works again and
        // brings the count back to 22.
        String other = player("player2", 100000);
        for (int i = 0; i < 22; i++) {
            send(other, 1000, 10);
        }
        lobby();
        SmartRefreshView refresh = panel.view("refresh_layout");
        refresh.autoRefresh();
        Await.until(() -> count() == 22 && !refresh.isRefreshEnable());

        String list = "api/coinRedPack/v1/getCoinRedPackList";
        StandInServer.Handler handler = server.route(list, body -> {
            throw new IOException("down");
        });
        LoadRetryView load = panel.view("load_layout");
        try {
            idle(10);
            Await.until(() -> load.getRetryTV().isShown());
        } finally {
            server.route(list, handler);
        }
        load.getRetryTV().performClick();
        Await.until(() -> count() == 20);
        refresh.autoRefresh();
        Await.until(() -> count() == 22);
    }

    @Test
    public void grabOffersTopUpWithoutCoinsThenShowsTheTrapHitAnEmptiedAndAnExpiredPacket() throws Exception {
        // player2 sends one packet of 1000 in 10 shares and two of 100 in one share each; player1
        // has no gold, so opening the first packet shows the lack layout and its top-up offer.
        String other = player("player2", 10000);
        send(other, 1000, 10);
        send(other, 100, 1);
        send(other, 100, 1);
        lobby();
        click(row(0, "left_packet_layout"));
        assertEquals(View.VISIBLE, panel.view("lack_layout").getVisibility());
        click("open_tv");
        assertTrue(page() instanceof BingoPayCoinView);

        server.credit(panel.uid, "gold", "1000");
        click(title().getLeftImageButton());
        idle(10);
        // The new balance reaches the title only through a poll, hence the ten idle seconds after
        // going back.
        Await.until(() -> "1000".equals(text(title().getLeftTextView())));
        click(row(0, "left_packet_layout"));
        click(cell("thunder_gv", 2, "thunder_tv"));
        click("open_tv");
        Await.until(() -> page() instanceof BingoResultView);
        assertEquals("哎呀，中雷了", panel.text("hit_trap_tv"));
        // The loss is the grabbed coins times the 1.5 trap rate, rounded: a grab of 95 freezes
        // Math.round(142.5) = 143, leaving 1000 + 95 - 143 = 952 on the server.
        int coin = Integer.parseInt(panel.text("coin_tv"));
        long trapCoin = Math.round(coin * 1.5);
        assertEquals("*已将冻结的" + trapCoin + "金币贡献给红包主人", panel.text("lost_tv"));
        assertEquals(String.valueOf(1000 + coin - trapCoin), server.balance(panel.uid, "gold"));
        click("detail_tv");
        Await.until(() -> count() == 1);
        assertEquals("player1", text(row(0, "name_tv")));
        assertEquals(View.VISIBLE, row(0, "tip_tv").getVisibility());

        // meanwhile a third player takes the only share of the second packet
        click(title().getLeftImageButton());
        assertEquals("1.5", ((ResultBingoList.Data) list().getAdapter().getItem(0)).getHit_trap_rate());
        // player3 takes the only share of the second packet straight on the server, so player1's
        // later grab finds it emptied.
        server.call(RECEIVE, player("player3", 1000), "pack_id", packId(1), "trap_num", "5");
        click(row(1, "left_packet_layout"));
        click(cell("thunder_gv", 4, "thunder_tv"));
        click("open_tv");
        Await.until(() -> page() instanceof BingoResultView);
        assertEquals("红包抢完啦～", panel.text("expired_tv"));

        // and the third packet runs past its day
        click(title().getLeftImageButton());
        // The server ages the third packet past its time, so the grab answers that it was
        // returned.
        server.expirePack(packId(2));
        click(row(2, "left_packet_layout"));
        click(cell("thunder_gv", 4, "thunder_tv"));
        click("open_tv");
        Await.until(() -> page() instanceof BingoResultView);
        assertEquals("红包已被退回～", panel.text("expired_tv"));
    }

    @Test
    public void ownPacketListsItsReceivers() throws Exception {
        // player1 opens their own packet: the receivers list is empty until player2 grabs a share,
        // and then a refresh lists player2. The coins shown are player2's balance minus the 1000
        // they started with, and the trap tip stays hidden because they did not hit the trap.
        server.credit(panel.uid, "gold", "2000");
        send(panel.uid, 1000, 10);
        lobby();
        String packId = packId(0);
        click(row(0, "right_packet_layout"));
        Await.until(() -> panel.view("empty_layout").getVisibility() == View.VISIBLE);

        String other = player("player2", 1000);
        server.call(RECEIVE, other, "pack_id", packId, "trap_num", "5");
        idle(1);
        ((SmartRefreshView) panel.view("refresh_layout")).autoRefresh();
        Await.until(() -> count() == 1);
        assertEquals("player2", text(row(0, "name_tv")));
        int coin = Integer.parseInt(server.balance(other, "gold")) - 1000;
        assertEquals(coin + "金币", text(row(0, "coin_tv")));
        assertEquals(View.GONE, row(0, "tip_tv").getVisibility());
    }

    @Test
    public void publishNeeds1000CoinsRefusesOutOfRangeAmountsAndSendsThePacket() throws Exception {
        // With 500 gold, below the 1000 a packet needs, the publish page shows the balance and
        // offers to pay first.
        server.credit(panel.uid, "gold", "500");
        lobby();
        click("publish_iv");
        assertEquals("500", text(title().getCenterTextView()));
        click("pay_tv");
        assertTrue(page() instanceof BingoPayCoinView);

        server.credit(panel.uid, "gold", "4500");
        click(title().getLeftImageButton());
        idle(10);
        Await.until(() -> "5000".equals(text(title().getLeftTextView())));
        click("publish_iv");
        // The checks run in order: 500 is below the minimum, 6000 is over the 5000 balance, and
        // 2000 without a trap number is refused; after two trap numbers are picked, 2000 is sent
        // and leaves 3000.
        publish("500", "红包最低金额1000");
        publish("6000", "金币不足");
        publish("2000", "请设置雷号");
        click(cell("thunder_gv", 2, "thunder_tv"));
        click(cell("thunder_gv", 6, "thunder_tv"));
        assertTrue(panel.text("thunder_obtain_tv").contains("1500.00"));
        publish("2000", "发红包成功");
        assertTrue(page() instanceof BingoListView);
        assertEquals("3000", text(title().getLeftTextView()));
        Await.until(() -> count() == 1);
        assertEquals(View.VISIBLE, row(0, "right_layout").getVisibility());
        assertEquals("2000", text(row(0, "right_coin_tv")));
        assertEquals("3000", server.balance(panel.uid, "gold"));
    }

    @Test
    public void topUpOpensTheAlipayOrWechatPageOrExchangesPlatformCoins() throws Exception {
        // Five platform coins: the default amount opens the first pay page with order amount 1,
        // and the cell at index 3 with the second pay choice gives 10.
        server.credit(panel.uid, "balance", "5");
        lobby();
        click("convert_iv");
        click("confirm_tv");
        assertPayPage("https://sdk.paygate.example/api/coinRedPack/pay/v1/ali/pagePay", "1");

        click(title().getLeftImageButton());
        assertTrue(page() instanceof BingoListView);
        click("convert_iv");
        click(cell("money_gv", 3, "item_layout"));
        panel.view("wx_rb").performClick();
        click("confirm_tv");
        assertPayPage("https://sdk.paygate.example/p/goldCoinWxp.html", "10");

        // Switching tabs and back brings back the bingo list, the tab's kept first view, so
        // convert_iv is reachable again.
        click("account_layout");
        click("bingo_layout");
        click("convert_iv");
        click(cell("money_gv", 1, "item_layout"));
        panel.view("plat_rb").performClick();
        click("confirm_tv");
        awaitToast("兑换成功");
        assertEquals("2000", text(title().getLeftTextView()));
        // Paying with platform coins for the cell at index 1 turns 2 platform coins into 2000
        // gold, leaving 5 - 2 = 3.
        assertEquals("3", server.balance(panel.uid, "balance"));
    }

    @Test
    public void accountCentreConvertsBothWaysWithinRange() throws Exception {
        server.credit(panel.uid, "balance", "3");
        lobby();
        click("account_layout");
        click("convert_tv");
        Await.until(() -> "3".equals(text(title().getCenterTextView())));
        // Platform coins to gold: 0 is out of range, 5 is more than the 3 held, and 2 succeeds,
        // giving 2000 gold and leaving 1.
        convert("0", "请输入1到100的整数");
        convert("5", "平台币不足");
        convert("2", "兑换成功");
        assertTrue(page() instanceof AccountView);
        assertEquals("2000", server.balance(panel.uid, "gold"));

        panel.awaitText("gold_coin_tv", "2000");
        click("convert_tv");
        Await.until(() -> "1".equals(text(title().getCenterTextView())));
        // switch_ib turns the direction to gold into platform coins, so the title shows the 2000
        // gold; 3 would need 3000, and 1 spends 1000, leaving 1000 gold and 2 platform coins.
        click("switch_ib");
        assertEquals("2000", text(title().getCenterTextView()));
        convert("3", "金币不足");
        convert("1", "兑换成功");
        assertEquals("1000", server.balance(panel.uid, "gold"));
        assertEquals("2", server.balance(panel.uid, "balance"));
    }

    @Test
    public void coinHistoryLoadsAndPages() throws Exception {
        // Credits of 1 to 25 total 325; the history shows the newest first (+25 with the balance
        // at 325), 20 rows a page, and loading more adds the last 5, ending with +1.
        for (int i = 1; i <= 25; i++) {
            server.credit(panel.uid, "gold", String.valueOf(i));
        }
        lobby();
        click(title().getLeftTextView());
        Await.until(() -> count() == 20);
        assertEquals("金币充值", text(row(0, "type_tv")));
        assertEquals("+25", text(row(0, "coin_tv")));
        assertEquals("余额：325", text(row(0, "remain_tv")));
        idle(1);
        ((SmartRefreshView) panel.view("refresh_layout")).autoLoadMore();
        Await.until(() -> count() == 25);
        assertEquals("+1", text(row(24, "coin_tv")));
    }

    @Test
    public void rulesOpenTheRulesPage() throws Exception {
        lobby();
        click(title().getRightTextView());
        BingoDescView rules = (BingoDescView) page();
        WebView web = panel.view("webView");
        assertEquals("https://rules.example/coinRedPack/ruleInfo.html", shadowOf(web).getLastLoadedUrl());
        // The page's web view must use the view's own chrome client, and that client refuses every
        // geolocation prompt, so allow comes back false.
        assertSame(rules.chromeClient, shadowOf(web).getWebChromeClient());
        boolean[] located = {true};
        rules.chromeClient.onGeolocationPermissionsShowPrompt("https://rules.example", (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);
    }

    // ---- helpers ----

    /** A player with that many gold coins; returns the uid. */
    private String player(String name, int gold) {
        String uid = server.addUser(name, "secret", null);
        server.credit(uid, "gold", String.valueOf(gold));
        return uid;
    }

    private void send(String uid, int amount, int count) throws Exception {
        // Every packet sent here uses trap number 3; coin_amount is the total split into
        // pack_count shares.
        server.call(SEND, uid, "coin_amount", String.valueOf(amount), "pack_count", String.valueOf(count), "trap_num", "3");
    }

    /** The panel opened over the game, on the bingo tab, with its list loaded. */
    private void lobby() {
        // The load layout is hidden only after the first list has arrived, so waiting for it means
        // rows can be read.
        panel.open();
        Await.until(() -> panel.view("load_layout").getVisibility() == View.GONE);
    }

    private View page() {
        return ((ViewGroup) panel.view("container")).getChildAt(0);
    }

    private CommonTitleBar title() {
        return panel.view("title_bar");
    }

    private ListView list() {
        return panel.view("data_lv");
    }

    private int count() {
        return list().getAdapter().getCount();
    }

    private String packId(int position) {
        return ((ResultBingoList.Data) list().getAdapter().getItem(position)).getPack_id();
    }

    /** The view of that name in the list's row at that position, scrolled into sight. */
    private View row(int position, String name) {
        ListView list = list();
        list.setSelection(position);
        Await.until(() -> true);
        // setSelection only asks for the scroll; the wait lets the list lay out its rows, and the
        // child index is taken relative to the first visible position because ListView holds only
        // the shown rows.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(ResUtils.getViewId(panel.activity, name));
    }

    private View cell(String grid, int index, String name) {
        return panel.row(grid, index, name);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void click(View view) {
        assertTrue(view.performClick());
        Await.until(() -> true);
    }

    private void click(String name) {
        click(panel.view(name));
    }

    /**
     * Each attempt types the amount again and waits for the toast that names its result.
     */
    private void publish(String amount, String toast) throws InterruptedException {
        ((EditText) panel.view("coin_et")).setText(amount);
        Thread.sleep(650); // ClickUtils refuses a second click within 600 ms (of real time)
        click("publish_tv");
        awaitToast(toast);
    }

    private void convert(String amount, String toast) throws InterruptedException {
        ((EditText) panel.view("coin_et")).setText(amount);
        Thread.sleep(650); // ClickUtils refuses a second click within 600 ms (of real time)
        click("convert_tv");
        awaitToast(toast);
    }

    private void assertPayPage(String url, String amount) {
        assertTrue(page() instanceof AccountPayWebView);
        String loaded = shadowOf((WebView) panel.view("webView")).getLastLoadedUrl();
        // The pay URL carries its details Base64-encoded after jsonData=, so the order amount is
        // checked in the decoded JSON.
        assertTrue(loaded, loaded.startsWith(url + "?jsonData="));
        String json = Game.jsonData(loaded);
        assertTrue(json, json.contains("\"orderAmount\":\"" + amount + "\""));
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, firing delayed posts such as the list's poll,
        // without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

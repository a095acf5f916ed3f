/*
 * Drives the example game's pay flow under Robolectric, from its pay button to YyPayActivity's
 * payment options. Each test logs a Game in, calls pay to press the button and capture the new
 * page, then clicks a payment row and checks the balances, the game's log line, the started intent
 * or the URL loaded in the page's WebView. The page field is set only by pay, so text, awaitGame
 * and webPage must be called after it. PayTask's paid flag is static, so tearDown clears it
 * between tests.
 */
package com.bravotec.yygamesdk.frame.pay;

import static com.bravotec.standin.Await.awaitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvato.example.StartRun;
import com.bravotec.standin.Await;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bravotec.yygamesdk.frame.ball.Game;
import com.bravotec.yygamesdk.frame.redpack.Panel;
import com.bravotec.yygamesdk.page.YyPayActivity;
import com.bravotec.yygamesdk.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * The example game's Pay button after login, through YyGame.pay and the pay screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The pay page opened by the latest pay call; a second call on the same game replaces it.
     */
    private YyPayActivity page;

    @After
    public void tearDown() {
        // The flag is static and would otherwise carry alipayUnpaidFailsPaidSucceeds' true into
        // every later test in the same JVM.
        PayTask.setPaid(false);
    }

    private Game pay(Game game) {
        StartRun.press(game.activity, "支付");
        page = game.start(YyPayActivity.class);
        // Either outcome ends the wait: the page may finish before it builds its title bar, so
        // waiting for the bar alone could hang until Await times out.
        Await.until(() -> page.isFinishing() || Game.find(page, "title_bar") != null);
        return game;
    }

    private String text(String name) {
        return ((TextView) Game.find(page, name)).getText().toString();
    }

    private void awaitGame(Game game, String line) {
        Await.until(() -> game.log().contains(line));
        // Every payment result checked here, success or failure, must also have closed the pay
        // page.
        assertTrue(page.isFinishing());
    }

    private String webPage() {
        return shadowOf((WebView) Game.find(page, "webView")).getLastLoadedUrl();
    }

    @Test
    public void completeOrderOpensLocalPage() throws Exception {
        Game game = new Game();
        game.server.credit(game.uid, "balance", "20");
        game.server.credit(game.uid, "giftCurrency", "5");
        // Set before login, with both balances credited on the server, so the page opened
        // afterwards already has them; the asserts below expect a 6-yuan order.
        PrefsUtils.setPayCount(game.activity, game.uid, 600);
        pay(game.login());
        // The platform balance is filled in by a server reply, so it is awaited; the other texts
        // are read only once it has arrived.
        Await.until(() -> "20".equals(text("platform_balance_tv")));
        assertEquals("5", text("give_balance_tv"));
        assertEquals("player1", text("account_tv"));
        assertEquals("60元宝", text("product_name_tv"));
        assertEquals("6", text("product_price_tv"));
        assertEquals("6", text("pay_price_tv"));

        assertEquals(View.VISIBLE, Game.find(page, "qq_layout").getVisibility());
        Game.click(page, "qq_layout");
        // The QQ row is expected to start an activity whose data is this chat URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void alipayUnpaidFailsPaidSucceeds() throws Exception {
        Game game = pay(new Game().login());
        Game.click(page, "alipay_layout");
        awaitGame(game, "onPayFail 支付失败");

        // The second attempt reuses the same logged-in game but opens a fresh pay page.
        PayTask.setPaid(true);
        pay(game);
        Game.click(page, "alipay_layout");
        awaitGame(game, "onPaySuccess");
    }

    @Test
    public void platformCoinsRefusedWhenShortChargedWhenEnough() throws Exception {
        Game game = pay(new Game().login());
        Game.click(page, "platform_layout");
        // Nothing has been credited yet, so the platform coins are short of the 6-yuan order.
        awaitToast("平台币余额不足,请充值或尝试其他支付方式");
        awaitGame(game, "onPayFail 支付失败");

        game.server.credit(game.uid, "balance", "10");
        pay(game);
        Game.click(page, "platform_layout");
        awaitGame(game, "onPaySuccess");
        // The 10 credited coins pay the 6-yuan order, leaving 10 − 6 = 4.
        assertEquals("4", game.server.balance(game.uid, "balance"));
    }

    @Test
    public void wechatOpensWebPageWithEncodedOrder() throws Exception {
        Game game = pay(new Game().login());
        Game.click(page, "wechat_layout");
        // The URL itself is the failure message, so a wrong page shows what was loaded.
        assertTrue(webPage(), webPage().startsWith("https://pay.example/p/wxp.html?jsonData="));
        assertTrue(Game.jsonData(webPage()).contains("\"orderAmount\":\"6\""));
    }

    @Test
    public void serverChosenCheckoutOpensItsPageWithEncodedOrderAndServesFileInputsAndDownloads() throws Exception {
        Game game = new Game().login();
        // Once the server names a checkout URL, the pay page shows content_frg2 and loads that URL
        // instead of the option list.
        game.server.setChangePayUrl("https://pay.example/p/cashier.html");
        pay(game);
        assertEquals(View.VISIBLE, Game.find(page, "content_frg2").getVisibility());
        assertTrue(webPage(), webPage().startsWith("https://pay.example/p/cashier.html?jsonData="));
        assertTrue(Game.jsonData(webPage()).contains("\"uid\":\"" + game.uid + "\""));

        // a file input asks for storage and the camera; granted, the chooser opens
        WebView web = (WebView) Game.find(page, "webView");
        // Calls the page's chrome client as a web file input would, asking to open one image; the
        // chosen files' callback is ignored.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Both permissions are expected in one request, storage first and then camera.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, asked.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        // The grant is fed back with the request's own code, matching each requested permission in
        // order.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        // Only after the grant is a chooser intent started for a result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        // a download that no installed app can view leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("nosuchapp://cashier/receipt.pdf", "", "", "application/pdf", 1);
        // The download listener must absorb the failed start without finishing the page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void closeButtonClosesPayPage() throws Exception {
        pay(new Game().login());
        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its content description; get(0) throws if the bar has none.
        Game.find(page, "title_bar").findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(close.get(0).performClick());
        assertTrue(page.isFinishing());
    }
}

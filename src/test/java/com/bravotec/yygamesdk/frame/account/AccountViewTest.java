/*
 * Drives the account centre end to end in Robolectric against game.server. setUp turns off three
 * panel tabs through server init flags. Each test then logs in, opens the floating panel and
 * clicks views found by their resource names. Network work runs on other threads, so every check
 * that depends on a reply goes through Await.until or awaitToast, which run the paused main looper
 * until the UI reflects the server. The tests cover balances and login expiry, logout and login
 * again, phone binding, real-name checks, password change and top-up.
 */
package com.bravotec.yygamesdk.frame.account;

import static android.os.Looper.getMainLooper;
import static com.bravotec.standin.Await.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torvato.example.StartRun;
import com.bravotec.standin.Await;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bravotec.yygamesdk.frame.ball.FloatBallView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.frame.ball.Game;
import com.bravotec.yygamesdk.frame.redpack.Panel;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.service.YyService;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The account centre, opened from the ball after login with only the account and service tabs
 * switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {
    /**
     * Built fresh in setUp, so no test sees another's server state or log.
     */
    private Game game;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        // The flags are set before any test logs in, so every panel opened here already sees these
        // tabs off.
        for (String tab : new String[]{"redpackEnabled", "gameEnabled", "bingoEnabled"}) {
            game.server.setInit(tab, false);
        }
    }

    private void open() {
        game.login().openPanel();
    }

    private void type(String name, String text) {
        ((EditText) game.find(name)).setText(text);
    }

    private CommonTitleBar titleBar() {
        return (CommonTitleBar) game.find("title_bar");
    }

    /**
     * A logout counts only when both the game's onLogoutSuccess has been logged and the panel
     * container has left the game window.
     */
    private void awaitLogout() {
        Await.until(() -> game.log().contains("onLogoutSuccess") && game.overGame(FloatContainerView.class) == null);
    }

    @Test
    public void showsUserAndBalancesAndLoginExpiryLogsOut() {
        game.server.credit(game.uid, "balance", "120");
        game.server.credit(game.uid, "giftCurrency", "30");
        game.server.credit(game.uid, "gold", "8");
        open();
        // The coin field joins balance and giftCurrency as "120 / 30", while gold shows on its own
        // as "8".
        Await.until(() -> "120 / 30".equals(game.text("platform_coin_tv")));
        assertEquals("player1", game.text("account_id_tv"));
        // With no phone bound, the bind link is visible and the phone row is hidden.
        assertEquals(View.VISIBLE, game.find("bing_phone_tv").getVisibility());
        assertEquals(View.GONE, game.find("phone_layout").getVisibility());
        assertEquals("8", game.text("gold_coin_tv"));

        // The login is expired while the service tab is showing; going back to the account tab
        // then meets the expired login, which brings the toast and the logout.
        game.click("service_layout");
        game.server.expireLogin(game.uid);
        game.click("account_layout");
        awaitToast("登录失效，请重新登录");
        awaitLogout();
    }

    @Test
    public void logoutFromTitleEndsTheSessionAndTheNextLoginShowsTheBall() {
        // The init button makes the example activity start YyService; the test builds that service
        // from the started intent so that the play-time value in prefs gets written.
        StartRun.press(game.activity, "初始化");
        Robolectric.buildService(YyService.class, shadowOf(game.activity).getNextStartedService()).create();
        open();
        // played() reads the prefs value stored under "player1"; the test waits until it ends in
        // ":180000".
        Await.until(() -> played().endsWith(":180000"));
        // With this panel's title bar, the right text view carries the logout action.
        assertTrue(titleBar().getRightTextView().performClick());
        awaitLogout();
        String played = played();
        // Ten more minutes of looper time leave the stored value unchanged, which shows that
        // recording stopped with the logout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(played, played());

        // the saved account logs in again from the switch page
        shadowOf(game.activity).clearNextStartedActivities(); // the real-name reminder
        StartRun.press(game.activity, "登录");
        // 3 s of looper time pass before the wait; the log must then hold exactly two
        // onLoginSuccess entries, since splitting on them gives three parts.
        game.start(YyLoginActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> game.log().split("onLoginSuccess", -1).length == 3);
        assertEquals(View.VISIBLE, game.overGame(FloatBallView.class).getVisibility());
    }

    private String played() {
        return PrefsUtils.getString(game.activity, "player1");
    }

    @Test
    public void bindPhoneThenCentreShowsItAndLeavingDropsTheCodeReply() {
        game.server.credit(game.uid, "balance", "7");
        open();
        game.click("bing_phone_tv");
        type("phone_et", "13800138001");
        game.find("get_code_tv").performClick();
        ShadowDialog.getLatestDialog().cancel(); // the back key
        // Leaving the bind page before the code reply arrives: the server still issues a code, but
        // that reply's toast must not appear.
        titleBar().getLeftImageButton().performClick();
        Await.until(() -> game.server.lastSmsCode("13800138001") != null && "7 / 0".equals(game.text("platform_coin_tv")));
        assertNotEquals("验证码已经发送 请留意短信", ShadowToast.getTextOfLatestToast());

        game.click("bing_phone_tv");
        type("phone_et", "13800138000");
        game.click("get_code_tv");
        Await.until(() -> game.server.lastSmsCode("13800138000") != null);
        // The code the server issued for this number is read back and typed in, as a user would.
        type("code_et", game.server.lastSmsCode("13800138000"));
        game.click("confirm_tv");
        // The bound number shows its first 3 and last 4 digits, with the middle masked, as
        // "138****8000".
        Await.until(() -> game.find("phone_tv") != null && "138****8000".equals(game.text("phone_tv")));
        assertEquals(View.VISIBLE, game.find("phone_layout").getVisibility());
        assertEquals(View.GONE, game.find("bing_phone_tv").getVisibility());
    }

    @Test
    public void realNameRefusesInvalidIdAndShowsVerifiedReadOnly() {
        game.server.credit(game.uid, "balance", "120");
        open();
        game.click("auth_tv");
        Await.until(() -> game.find("realname_et") != null);
        type("realname_et", "张三");
        // The first ID number is refused with a toast; the second, which differs only in its last
        // character, is accepted.
        type("idno_et", "110105194912310021");
        game.click("auth_tv");
        awaitToast("请输入正确的身份证号");
        type("idno_et", "11010519491231002X");
        game.click("auth_tv");
        awaitToast("认证成功");
        // After success the page returns to the account centre, where "120 / 0" shows because no
        // gift currency was credited.
        Await.until(() -> game.find("account_id_tv") != null && "120 / 0".equals(game.text("platform_coin_tv")));

        game.click("auth_tv");
        assertFalse(game.find("realname_et").isEnabled());
        assertEquals("张三", game.text("realname_et"));
        // Once verified, the fields are read-only, and the ID keeps only its first 4 and last 4
        // characters.
        assertEquals("1101**********002X", game.text("idno_et"));
        assertEquals("已认证", game.text("auth_tv"));
    }

    @Test
    public void changePasswordRefusesBadInputAndLogsOutOnSuccess() {
        open();
        game.click("mod_pwd_tv");
        type("old_pwd_et", "secret1");
        // A 5-character password is refused first; a mismatched pair is refused next; only the
        // matching pair succeeds and logs out.
        type("new_pwd_et", "12345");
        type("new_pwd_confirm_et", "12345");
        game.click("confirm_tv");
        awaitToast("密码必须6位以上");
        type("new_pwd_et", "newpass1");
        type("new_pwd_confirm_et", "newpass2");
        game.click("confirm_tv");
        awaitToast("新密码和确认密码不一致");
        type("new_pwd_confirm_et", "newpass1");
        game.click("confirm_tv");
        awaitToast("修改成功");
        awaitLogout();
        // After this logout the ball is gone from the game window as well.
        assertNull(game.overGame(FloatBallView.class));
    }

    private String payPage() {
        WebView webView = (WebView) game.find("webView");
        // The pay page is judged by the last URL that its WebView loaded.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void topUpOpensAlipayOrWechatPageWithTheAmount() {
        open();
        game.click("pay_tv");
        ViewGroup grid = (ViewGroup) game.find("money_gv");
        // The amount grid fills with 9 items once the server replies; the last one (index 8) is
        // clicked before an amount is typed into code_et.
        Await.until(() -> grid.getChildCount() == 9);
        grid.getChildAt(8).findViewById(ResUtils.getViewId(game.activity, "item_layout")).performClick();
        type("code_et", "9");
        game.click("confirm_tv");
        // 9 is below the minimum of 10 and is refused with a toast; 99 is accepted.
        awaitToast("金额只能在10元至10万元之间");
        type("code_et", "99");
        // The wx_rb radio button picks the second pay page, whose URL carries the amount in its
        // jsonData.
        game.find("wx_rb").performClick();
        game.click("confirm_tv");
        assertTrue(payPage(), payPage().startsWith("https://sdk.example/p/wxp.html?jsonData="));
        assertTrue(Game.jsonData(payPage()).contains("\"orderAmount\":\"99\""));
        assertEquals("微信支付", titleBar().getCenterTextView().getText().toString());

        // back from the page closes the panel and brings the ball back
        assertTrue(titleBar().getLeftImageButton().performClick());
        Await.until(() -> game.overGame(FloatContainerView.class) == null);
        assertEquals(View.VISIBLE, game.overGame(FloatBallView.class).getVisibility());

        // On reopening, confirming without a choice goes to the other pay page with 500, so the
        // amount and the radio selection start from their defaults again.
        game.openPanel();
        game.click("pay_tv");
        game.click("confirm_tv");
        assertTrue(payPage(), payPage().startsWith("https://sdk.example/api/pay/v1/ali/newPagePay?jsonData="));
        assertTrue(Game.jsonData(payPage()).contains("\"orderAmount\":\"500\""));
    }
}

/*
 * Drives the login screens of the example game through a LoginScreens built fresh for each test.
 * Each test presses the game's Login or Switch button, steps through fragments by clicking and
 * typing, and checks the top fragment's class, toasts, the server's users and the lines the game
 * printed. idleFor moves the main looper's clock forward so that timed steps, such as the
 * saved-account auto login and the visitor countdown, run without real waiting. Saved accounts and
 * the bind-phone reminder persist in preferences between opens within a test, which several tests
 * rely on.
 */
package com.bravotec.yygamesdk.frame.user;

import static android.os.Looper.getMainLooper;
import static com.bravotec.standin.Await.awaitToast;
import static com.bravotec.yygamesdk.frame.user.LoginScreens.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.bravotec.standin.Await;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.AuthInfo;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.listener.IResult;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.service.YyService;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The login screens: from the game's Login (or Switch) through first login, account, phone, visitor,
 * switch, recover, bind-phone and real-name pages to the game's callback, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Rebuilt before every test, so each starts initialised with no saved accounts.
     */
    private LoginScreens login;

    @Before
    public void setUp() throws Exception {
        login = new LoginScreens();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by that many seconds, running the delayed tasks that
        // fall due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Await.until(() -> true);
    }

    @Test
    public void firstLoginOffersAccountPhoneAndVisitorLogin() {
        login.open("登录");
        assertTrue(login.top() instanceof FirstLoginFragment);
        // From the first login page each way opens its own fragment; back returns to the first
        // page before the next is tried.
        assertTrue(login.click("account_login_tv").top() instanceof AccountLoginFragment);
        assertTrue(login.title("返回").click("phone_login_iv").top() instanceof PhoneLoginFragment);
        assertTrue(login.title("返回").click("visitor_login_iv").top() instanceof VisitorLoginFragment);
        // its new account arrives here, not in the next test's page
        Await.until(() -> login.text("account_tv").length() > 0);
    }

    @Test
    public void accountLoginRefusesAWrongPasswordThenReportsTheUserAndSavesTheAccount() {
        String uid = login.server.addUser("player1", "secret1", null);
        login.accountLogin("player1", "wrong1");
        // A wrong password is refused with a toast and the account page stays for a retry.
        awaitToast("账号或密码错误 请新重输入");
        login.type("pwd_et", "secret1").click("login_btn").awaitPrinted("onLoginSuccess uid=" + uid, 1);
        login.open("登录");
        // After a successful account login the next Login opens the switch page prefilled with the
        // saved account.
        assertTrue(login.top() instanceof SwitchAccountFragment);
        assertEquals("player1", login.text("account_et"));
    }

    @Test
    public void phoneLoginTakesTheSmsCodeOnTheSecondPage() {
        login.open("登录").click("phone_login_iv").type("phone_et", PHONE).click("next_btn");
        // An unregistered phone leads to the register page, where the code is entered.
        Await.until(() -> login.top() instanceof PhoneRegisterFragment);
        login.click("login_btn");
        awaitToast("请输入验证码");
        login.click("get_code_tv");
        awaitToast("验证码已经发送 请留意短信");
        login.type("code_et", "000000").click("login_btn");
        awaitToast("验证码错误 请输入正确验证码");
        // The real code creates an account for the phone, whose uid the game then reports.
        login.type("code_et", login.server.lastSmsCode(PHONE)).click("login_btn").awaitPrinted("onLoginSuccess", 1);
        assertTrue(login.printed().contains("uid=" + login.server.uidOf(PHONE)));
        assertTrue(login.page.isFinishing());
        // next time the saved phone account logs in with its token
        login.open("登录");
        assertEquals(PHONE, login.text("account_et"));
        // Three seconds of looper time let the saved phone account's auto login run, giving the
        // second success.
        idleFor(3);
        login.awaitPrinted("onLoginSuccess", 2);
    }

    @Test
    public void registeredPhoneLogsInWithTheCodeOnTheFirstPage() {
        String uid = login.server.addUser("player1", "secret1", PHONE);
        login.open("登录").click("phone_login_iv").type("phone_et", PHONE).click("next_btn");
        // A registered phone stays on the first page and shows the code field there.
        Await.until(() -> login.view("code_layout").getVisibility() == View.VISIBLE);
        login.click("get_code_tv");
        awaitToast("验证码已经发送 请留意短信");
        login.type("code_et", login.server.lastSmsCode(PHONE)).click("login_btn");
        login.awaitPrinted("onLoginSuccess uid=" + uid, 1);
    }

    @Test
    public void phonePasswordTabRefusesAWrongPasswordAndTheSwitchPageShowsThePhone() {
        String uid = login.server.addUser("player1", "secret1", PHONE);
        login.open("登录").click("phone_login_iv").click("pwd_tab");
        // The password tab hides the code fields.
        assertEquals(View.GONE, login.view("code_login_layout").getVisibility());
        login.type("phone_et", PHONE).type("pwd_et", "wrong1").click("login_tv");
        awaitToast("手机号码或密码错误 请新重输入");
        login.type("pwd_et", "secret1").click("login_tv").awaitPrinted("onLoginSuccess uid=" + uid, 1);
        assertTrue(login.page.isFinishing());
        login.open("登录");
        assertTrue(login.top() instanceof SwitchAccountFragment);
        assertEquals(PHONE, login.text("account_et"));
    }

    @Test
    public void otherWaysDuringAutoLoginLogsNobodyIn() {
        String uid = login.server.addUser("player1", "secret1", null);
        login.accountLogin("player1", "secret1").awaitPrinted("uid=" + uid, 1);
        login.open("登录").click("other_login_way_tv");
        assertTrue(login.top() instanceof FirstLoginFragment);
        // Three seconds of looper time would start the auto login had it not been stopped; the
        // real second after it lets any reply arrive.
        idleFor(3);
        long end = System.currentTimeMillis() + 1000; // time for a login's reply to arrive
        Await.until(() -> System.currentTimeMillis() > end);
        assertFalse(login.page.isFinishing());
        // Splitting with limit −1 gives one more piece than occurrences, so for example "a
        // onLoginSuccess b" splits into 2 pieces and counts 1.
        assertEquals(1, login.printed().split("onLoginSuccess", -1).length - 1);
    }

    @Test
    public void visitorLoginShowsTheNewAccountSavesItsPictureAndReportsItAfterTheCountdown() {
        // Granted so the visitor page can save the account picture, which the tips text confirms
        // below.
        shadowOf(login.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.open("登录").click("visitor_login_iv");
        Await.until(() -> login.text("account_tv").length() > 0);
        String uid = login.server.uidOf(login.text("account_tv"));
        assertNotNull(uid);
        assertFalse(login.text("pwd_tv").isEmpty());
        assertEquals("800012345", login.text("customer_qq_tv"));
        Await.until(() -> "账号信息截图已经保存到本地".equals(login.text("tips_tv")));
        // The visitor is not reported to the game before the countdown.
        assertFalse(login.printed().contains("onLoginSuccess"));
        // Five seconds of looper time run the countdown, after which the new visitor's uid is
        // reported.
        idleFor(5);
        login.awaitPrinted("onLoginSuccess uid=" + uid, 1);
    }

    @Test
    public void switchPageLogsInWithASavedAccountPicksOrDeletesOneAndOffersOtherWays() {
        String uid1 = login.server.addUser("player1", "secret1", "13800000011");
        String uid2 = login.server.addUser("player2", "secret2", "13800000012");
        login.accountLogin("player1", "secret1").awaitPrinted("uid=" + uid1, 1);
        login.open("切换账号");
        // Opened with the switch button, the page shows no auto login.
        assertEquals(View.GONE, login.view("auto_login_layout").getVisibility());
        login.click("other_login_way_tv").click("account_login_tv").type("account_et", "player2")
                .type("pwd_et", "secret2").click("login_btn").awaitPrinted("uid=" + uid2, 1);

        // Login starts the auto login with the last account, "switch account" stops it
        login.open("登录");
        assertEquals("player2", login.text("account_et"));
        // Login with a saved account shows the auto login with the last one used, player2.
        assertEquals(View.VISIBLE, login.view("auto_login_layout").getVisibility());
        login.click("switch_account_tv");
        idleFor(3);
        // After switching away, three seconds pass without a login, so the page stays open.
        assertFalse(login.page.isFinishing());

        login.click("arrow_iv");
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The account list opens in its own window, the most recently added one, so it is searched
        // there rather than in the page.
        ListView list = windows.get(windows.size() - 1).findViewById(ResUtils.getViewId(login.page, "account_lv"));
        assertEquals(2, list.getCount());
        list.getAdapter().getView(0, null, list).findViewById(ResUtils.getViewId(login.page, "delete_iv")).performClick();
        // Deleting row 0 leaves one saved account; the remaining row fills in player1, so the
        // deleted one was player2.
        assertEquals(1, list.getCount());
        list.getAdapter().getView(0, null, list).findViewById(ResUtils.getViewId(login.page, "account_tv")).performClick();
        assertEquals("player1", login.text("account_et"));
        login.click("login_tv");
        idleFor(3);
        // The chosen account's login completes after three seconds, giving player1's second
        // reported success.
        login.awaitPrinted("uid=" + uid1, 2);
        assertTrue(login.page.isFinishing());
        login.open("登录");
        // The deletion persists: the next Login offers player1.
        assertEquals("player1", login.text("account_et"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        String uid = login.server.addUser("player1", "secret1", PHONE);
        // The customer page is reached and left before the reset steps start.
        login.open("登录").click("account_login_tv").click("forget_pwd_tv").click("customer_tv");
        assertEquals("800012345", login.text("customer_qq_tv"));
        login.title("返回").type("phone_et", PHONE).click("get_code_tv");
        awaitToast("验证码已经发送 请留意短信");
        login.type("code_et", login.server.lastSmsCode(PHONE)).click("login_btn");
        login.type("pwd_et", "newpass1").type("pwd_confirm_et", "newpass2").click("login_btn");
        // Mismatched new passwords are refused before anything is sent.
        awaitToast("密码和确认密码不一致");
        login.type("pwd_confirm_et", "newpass1").click("login_btn");
        // A completed reset returns to the account page, where the new password is used.
        Await.until(() -> login.top() instanceof AccountLoginFragment);
        login.type("account_et", "player1").type("pwd_et", "newpass1").click("login_btn");
        login.awaitPrinted("onLoginSuccess uid=" + uid, 1);
    }

    @Test
    public void bindPhoneIsOfferedOnceADayAndBindsTheUsersPhone() {
        String uid = login.server.addUser("player1", "secret1", null);
        login.accountLogin("player1", "secret1").awaitPrinted("uid=" + uid, 1);
        // A user with no phone is offered the bind-phone page after logging in.
        Await.until(() -> login.top() instanceof BindPhoneFragment);
        login.title("关闭");
        assertTrue(login.page.isFinishing());

        // the next day's reminder leaves on back as on 关闭
        PrefsUtils.putLong(login.app, "BIND_PHONE_REMIND", System.currentTimeMillis() - 25 * 3600 * 1000L);
        // The reminder time is set 25 × 3600 × 1000 = 90,000,000 ms in the past, over a day, so
        // the page is offered again.
        login.open("登录");
        idleFor(3);
        Await.until(() -> login.top() instanceof BindPhoneFragment);
        login.page.onBackPressed();
        assertTrue(login.page.isFinishing());

        // With the reminder just shown, this auto login reports the user a third time without
        // offering binding.
        login.open("登录");
        idleFor(3);
        login.awaitPrinted("uid=" + uid, 3);
        assertTrue(login.page.isFinishing());
        assertFalse(login.top() instanceof BindPhoneFragment);

        PrefsUtils.putLong(login.app, "BIND_PHONE_REMIND", System.currentTimeMillis() - 25 * 3600 * 1000L);
        login.open("登录");
        idleFor(3);
        Await.until(() -> login.top() instanceof BindPhoneFragment);
        login.type("phone_et", PHONE).click("get_code_tv");
        awaitToast("验证码已经发送 请留意短信");
        login.type("code_et", login.server.lastSmsCode(PHONE)).click("confirm_tv");
        awaitToast("恭喜您,手机绑定成功");
        // The bound phone is stored in AppConfig as well as confirmed by the toast.
        assertEquals(PHONE, AppConfig.getInstance().getPhone());
        assertTrue(login.page.isFinishing());
    }

    @Test
    public void realNamePageRefusesAnInvalidIdAndReportsTheVerifiedUser() {
        // Creates the service from the intent the app started on initialisation; it keeps the play
        // time checked at the end.
        Robolectric.buildService(YyService.class, shadowOf(login.app).getNextStartedService()).create();
        AuthInfo[] told = new AuthInfo[1];
        // The static callback captures what the real-name page reports.
        YyGame.sIResultIdAuth = new IResult<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo info) {
                told[0] = info;
            }

            @Override
            public void onFail(String msg) {
            }
        };
        String uid = login.server.addUser("player1", "secret1", PHONE);
        login.accountLogin("player1", "secret1").awaitPrinted("uid=" + uid, 1);
        Intent[] auth = new Intent[1];
        // The login leads to another start of YyLoginActivity; the test waits for that intent and
        // builds the page from it.
        Await.until(() -> (auth[0] = shadowOf(login.app).getNextStartedActivity()) != null);
        assertEquals("frg_type_auth", auth[0].getStringExtra(YyLoginActivity.FRG_TYPE));
        login.page = Robolectric.buildActivity(YyLoginActivity.class, auth[0]).setup().get();
        Await.until(() -> true);

        login.type("realname_et", "张三").type("idno_et", "110105194912310021").click("auth_tv");
        // The page refuses the first number and stays open; the second is accepted and reported.
        awaitToast("请输入正确的身份证号");
        login.type("idno_et", "11010519491231002X").click("auth_tv");
        Await.until(() -> told[0] != null);
        assertEquals("11010519491231002X", told[0].getIdNo());
        assertTrue(login.page.isFinishing());
        // YyService stops counting the play time
        String played = PrefsUtils.getString(login.app, "player1");
        // The stored value for player1 ends with this count once verification is done.
        assertTrue(played, played.endsWith(":180000"));
        // Six minutes of looper time leave the stored value unchanged, so the count has stopped.
        idleFor(6 * 60);
        assertEquals(played, PrefsUtils.getString(login.app, "player1"));
    }
}

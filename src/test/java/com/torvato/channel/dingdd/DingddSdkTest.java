/*
 * Drives the example GameActivity by pressing its labelled buttons with StartRun.press, then
 * checks what the SDK reports back by searching the text the game prints on its window. Every test
 * starts from a reset server with authEnabled off and player1 registered. init() must run before
 * login() or any other call that needs the SDK set up. Robolectric only records the activities the
 * SDK opens, so started() takes their intents and a test builds a page itself when it needs one.
 * The play timer is tested by advancing the main looper's clock with idleFor.
 */
package com.torvato.channel.dingdd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.bravotec.standin.Await;
import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.ball.FloatBallView;
import com.bravotec.yygamesdk.frame.user.SwitchAccountFragment;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.page.YyPayActivity;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.service.YyService;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.TimeUtils;
import com.bravotec.yygamesdk.view.dialog.ConfirmTwoBtnDialog;
import com.torvato.example.GameActivity;
import com.torvato.example.StartRun;
import com.torvato.sdk.m.IFoxMsdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The framework's calls from the example game through IFoxMsdk, DingddSdk and YyGame to the
 * stand-ins: start, init, login, switch, logout with the play timer, exit, role reports, pay and
 * the daily cap.
 */
@RunWith(RobolectricTestRunner.class)
public class DingddSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<GameActivity> game;
    /**
     * Set only after init() has created the service; it stays null otherwise, which tearDown
     * checks.
     */
    private ServiceController<YyService> service;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        // Off by default here; the tests about the real-name page and the play timer turn it on
        // before they call init.
        server.setInit("authEnabled", false);
        uid = server.addUser("player1", "secret1", null);
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        // theCapReachedAfterTheGameClosedStillOpensTheAuthPage destroys the game itself, so
        // teardown only destroys a game that is still alive.
        if (!game.get().isDestroyed()) {
            game.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Runs whatever the destroy calls posted to the main looper before the test ends.
        shadowOf(getMainLooper()).idle();
    }

    private String printed() {
        // The game prints each callback onto its window, for example onInitSuccess or
        // onLoginSuccess uid=..., so the tests read their results from this text.
        return StartRun.text(game.get().getWindow().getDecorView());
    }

    private void init() {
        StartRun.press(game.get(), "初始化");
        Await.until(() -> printed().contains("onInitSuccess"));
        // Robolectric records a started service without running it, so the test takes the intent
        // the SDK sent, checks that it names YyService and creates the service itself.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(YyService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(YyService.class, intent).create();
    }

    /**
     * The activity started last; the ones before it are dropped.
     */
    private Intent started() {
        // Returns null when nothing was started since the last call; the Await loops below poll
        // for that. Clearing the list afterwards means the next call sees only newer starts.
        Intent last = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return last;
    }

    /**
     * What the login screens report once the server has logged the user in.
     */
    private ResultLoginBody serverLogin(String name, String password) {
        ResultLoginBody[] body = new ResultLoginBody[1];
        RequestManager.getInstance().login(name, PasswordEncryptor.encrypt(password), "1", new ResultCallback() {
            @Override
            public void onSuccess(ResultContent content) {
                body[0] = (ResultLoginBody) content.getBody();
            }

            @Override
            public void onFail(String code, String msg, boolean failed) {
            }
        });
        Await.until(() -> body[0] != null);
        return body[0];
    }

    private void login() {
        StartRun.press(game.get(), "登录");
        assertEquals(YyLoginActivity.class.getName(), started().getComponent().getClassName());
        // Plays the part of the login screen: the server's real login body is handed to the
        // callback the SDK left in GameFlow, as the screen would do once the user has logged in.
        GameFlow.loginCallback.onSuccess(serverLogin("player1", "secret1"));
        Await.until(() -> printed().contains("onLoginSuccess uid=" + uid));
    }

    private boolean ballShown() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Looks only at the last child of the content view, which is where the test expects the
        // ball to sit after a login.
        return content.getChildAt(content.getChildCount() - 1) instanceof FloatBallView;
    }

    @Test
    public void applicationStartFallsBackToTheDeviceIdsWithoutOaid() {
        // With ANDROID_ID set and AppConfig's id emptied, starting the application again must fill
        // the id from ANDROID_ID, because the identifier service in these tests reports no OAID
        // support.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppConfig.setAndroidId("");
        app.onCreate(); // the start again, now with an Android id to fall back on
        assertEquals("a1b2c3", AppConfig.getAndroidId());
        assertTrue(IFoxMsdk.start(game.get()) instanceof DingddSdk);
    }

    @Test
    public void initReachesTheGameAndFailsWhenTheServerRefuses() {
        // With closed set, the server refuses activation with the message 游戏已关闭, which the game
        // prints after onInitFail; the second init below succeeds once the flag is cleared.
        server.setInit("closed", true);
        StartRun.press(game.get(), "初始化");
        Await.until(() -> printed().contains("onInitFail 游戏已关闭"));
        server.setInit("closed", false);
        init();
        assertEquals("800012345", AppConfig.customerQq);
    }

    @Test
    public void loginGoesThroughTheChannelLoginServer() {
        init();
        StartRun.press(game.get(), "登录");
        assertEquals(YyLoginActivity.class.getName(), started().getComponent().getClassName());
        ResultLoginBody body = serverLogin("player1", "secret1");
        String token = body.getToken();
        // A forged token fails the channel login server's check against the token the SDK server
        // issued, so the game gets onLoginFail with that server's message.
        body.setToken("forged");
        GameFlow.loginCallback.onSuccess(body);
        Await.until(() -> printed().contains("onLoginFail 登录验证失败"));
        body.setToken(token);
        GameFlow.loginCallback.onSuccess(body);
        // The channel server answers with a fresh session token of its own, so the game must print
        // a token, but not the SDK server's token.
        Await.until(() -> printed().contains("onLoginSuccess uid=" + uid + " token="));
        assertFalse(printed().contains("token=" + token));
        assertEquals(uid, AppConfig.getInstance().getUid());
        assertTrue(ballShown());
    }

    @Test
    public void switchOpensTheSwitchPageAndReportsASwitchAlsoAfterALogoutAndLogin() {
        init();
        login();
        StartRun.press(game.get(), "注销");
        StartRun.press(game.get(), "登录");
        started();
        GameFlow.loginCallback.onSuccess(serverLogin("player1", "secret1"));
        // split with a limit of -1 gives one piece more than there are matches, so a length of 3
        // means two onLoginSuccess lines: the first login and the login after the logout.
        Await.until(() -> printed().split("onLoginSuccess", -1).length == 3);
        String other = server.addUser("player2", "secret2", null);
        StartRun.press(game.get(), "切换账号");
        Intent intent = started();
        assertTrue(intent.getBooleanExtra(YyLoginActivity.EXTRA_IS_SWITCH_ACCOUNT, false));
        YyLoginActivity page = Robolectric.buildActivity(YyLoginActivity.class, intent).setup().get();
        SwitchAccountFragment fragment = (SwitchAccountFragment) page.getSupportFragmentManager()
                .findFragmentById(ResUtils.getViewId(page, "content_frg"));
        assertFalse(fragment.getArguments().getBoolean("AUTO_LOGIN"));
        GameFlow.loginCallback.onSuccess(serverLogin("player2", "secret2"));
        // Handing player2's login to the same callback after the switch page has opened must print
        // onSwitchSuccess with player2's uid.
        Await.until(() -> printed().contains("onSwitchSuccess uid=" + other));
    }

    @Test
    public void aSwitchKeepsOnePlayTimerAndLogoutRemovesTheBallAndStopsIt() {
        server.setInit("authEnabled", true);
        init();
        login();
        // The preference under each user name holds a date, a colon and the played time; the test
        // waits until player1's value ends in 180000.
        Await.until(() -> PrefsUtils.getString(app, "player1").endsWith(":180000"));
        server.addUser("player2", "secret2", null);
        StartRun.press(game.get(), "切换账号");
        started();
        GameFlow.loginCallback.onSuccess(serverLogin("player2", "secret2"));
        Await.until(() -> PrefsUtils.getString(app, "player2").endsWith(":180000"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Three minutes of looper time move player2's value from 180000 to exactly 360000, which
        // is what a single timer counting in milliseconds gives.
        assertTrue(PrefsUtils.getString(app, "player2").endsWith(":360000"));
        String played = PrefsUtils.getString(app, "player2");
        assertTrue(ballShown());
        StartRun.press(game.get(), "注销");
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(printed().contains("onLogoutSuccess"));
        assertFalse(ballShown());
        // Ten more minutes after the logout leave player2's value unchanged and player1's at
        // 180000, so no timer outlived the logout or the switch.
        assertEquals(played, PrefsUtils.getString(app, "player2"));
        assertTrue(PrefsUtils.getString(app, "player1").endsWith(":180000"));
    }

    @Test
    public void exitAsksFirstAndOnlyConfirmingExits() {
        init();
        StartRun.press(game.get(), "退出");
        ((ConfirmTwoBtnDialog) ShadowDialog.getLatestDialog()).getCancelTV().performClick();
        assertFalse(printed().contains("onExitGameSuccess"));
        StartRun.press(game.get(), "退出");
        ((ConfirmTwoBtnDialog) ShadowDialog.getLatestDialog()).getConfirmTV().performClick();
        assertTrue(printed().contains("onExitGameSuccess"));
    }

    @Test
    public void roleReportsReachTheServer() {
        init();
        login();
        StartRun.press(game.get(), "提交角色");
        // The server keeps the last parameters reported for the user, and role() returns a copy of
        // them.
        Await.until(() -> "剑客".equals(server.role(uid).get("roleName")));
        Map<String, String> role = server.role(uid);
        assertEquals("1", role.get("gameServerId"));
        assertEquals("1001", role.get("roleId"));
        assertEquals("10", role.get("roleLev"));
        HashMap<String, String> upgrade = new HashMap<>();
        upgrade.put("server_id", "1");
        upgrade.put("role_id", "1001");
        upgrade.put("role_name", "剑客");
        upgrade.put("role_level", "11");
        // mRoleUpgrade takes snake_case keys, yet the test expects the server to receive the new
        // level under roleLev.
        IFoxMsdk.start(game.get()).mRoleUpgrade(upgrade);
        Await.until(() -> "11".equals(server.role(uid).get("roleLev")));
        assertEquals("11", AppConfig.getInstance().getRoleLev());
    }

    @Test
    public void payHandsTheOrderToThePayPageAndAnIncompleteOrderFails() {
        init();
        StartRun.press(game.get(), "支付");
        // Before login the order is incomplete; building the pay page from the recorded intent
        // makes the payment fail, and that failure must reach the game's text.
        Robolectric.buildActivity(YyPayActivity.class, started()).setup();
        assertTrue(printed().contains("onPayFail 请填写完整必填字段"));
        login();
        StartRun.press(game.get(), "支付");
        PaymentInfo order = started().getParcelableExtra(YyPayActivity.EXTRA_PAYMENT_INFO);
        assertEquals(uid, order.getUid());
        assertEquals("6", order.getOrderAmount());
        // Only the cp prefix of the bill number is checked; the uid must be the logged-in user's.
        assertTrue(order.getCpBillNo().startsWith("cp"));
    }

    @Test
    public void unverifiedUserGetsAClosableAuthPageUntilTheDailyCap() {
        server.setInit("authEnabled", true);
        init();
        login();
        Intent[] auth = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, because
        // started() consumes it.
        Await.until(() -> (auth[0] = started()) != null);
        assertEquals(YyLoginActivity.FRG_TYPE_AUTH, auth[0].getStringExtra(YyLoginActivity.FRG_TYPE));
        assertTrue(auth[0].getBooleanExtra(YyLoginActivity.CAN_CLOSE, false));
        StartRun.press(game.get(), "注销");
        // Sets player1's played time for today to 7200000, forty times the 180000 seen above, so
        // the next login starts at the daily cap.
        PrefsUtils.putString(app, "player1", TimeUtils.formatNow("yyyy-MM-dd") + ":7200000");
        StartRun.press(game.get(), "登录");
        // Consumes the login screen's intent, so the next started activity is the auth page.
        assertNotNull(started());
        GameFlow.loginCallback.onSuccess(serverLogin("player1", "secret1"));
        Await.until(() -> (auth[0] = started()) != null);
        // At the cap the auth page may not be closed, and nothing else is started after it.
        assertFalse(auth[0].getBooleanExtra(YyLoginActivity.CAN_CLOSE, true));
        assertNull(started());

        // closing the page at the cap finishes the game too
        YyLoginActivity page = Robolectric.buildActivity(YyLoginActivity.class, auth[0]).setup().get();
        Await.until(() -> true);
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description 关闭.
        page.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(close.get(0).performClick());
        assertTrue(page.isFinishing());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void theCapReachedAfterTheGameClosedStillOpensTheAuthPage() {
        server.setInit("authEnabled", true);
        init();
        // 7020000 is 180000 below the value that
        // unverifiedUserGetsAClosableAuthPageUntilTheDailyCap uses as the cap, so four minutes of
        // play pass the cap even after the game is gone.
        PrefsUtils.putString(app, "player1", TimeUtils.formatNow("yyyy-MM-dd") + ":7020000");
        login();
        Await.until(() -> started() != null); // the closable reminder
        game.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
        Intent auth = started();
        assertEquals(YyLoginActivity.FRG_TYPE_AUTH, auth.getStringExtra(YyLoginActivity.FRG_TYPE));
        assertFalse(auth.getBooleanExtra(YyLoginActivity.CAN_CLOSE, true));
    }
}

package com.bravotec.yygamesdk.frame.redpack;

import static com.bravotec.standin.Await.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.standin.Await;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.frame.ball.ContainerManager;
import com.bravotec.yygamesdk.view.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The gift tab: the task view, claims, the description page, withdrawal, its records and the
 * phone binding it asks for, as the panel opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class RedpackViewTest {

    /**
     * Set by each test before any helper runs.
     */
    private Panel panel;

    private String operate(int row) {
        // Reads the claim button of the given task row, whose text shows claimable, unfinished or
        // claimed.
        return ((TextView) panel.row("data_lv", row, "operate_tv")).getText().toString();
    }

    /** From the task view: open the withdrawal page, pick a way and the index-th amount, submit. */
    private void withdraw(String way, int amount) {
        // The same view name acts twice: on the task view extract_tv opens the withdrawal page,
        // and on that page it submits; the grid tells which page is showing.
        if (panel.view("money_gv") == null) {
            panel.click("extract_tv");
        }
        panel.click(way);
        // The amount is the index of a grid cell; in the tests below, plat_view cell 0 takes 1
        // yuan and coin_view cell 1 takes 2.
        panel.row("money_gv", amount, null).performClick();
        panel.click("extract_tv");
    }

    private void titleBar(boolean back) {
        CommonTitleBar bar = panel.view("title_bar");
        (back ? bar.getLeftImageButton() : bar.getRightTextView()).performClick();
        Await.until(() -> true);
    }

    @Test
    public void taskViewAsksForARoleThenShowsAccountTaskAndBothTaskLists() throws Exception {
        panel = new Panel().open();
        assertEquals(View.VISIBLE, panel.view("game_enter_tv").getVisibility());
        // Without a reported role the panel shows the enter-game prompt and an empty task list.
        assertEquals(0, ((ListView) panel.view("data_lv")).getAdapter().getCount());

        // Opening again after the role is reported makes the panel reload with it.
        panel.role("15").open();
        panel.awaitText("user_amount_tv", "0 元");
        assertEquals(View.GONE, panel.view("game_enter_tv").getVisibility());
        assertEquals("新区冲级红包", panel.text("task_name_tv"));
        assertEquals("剩余：7 天", panel.text("task_days_tv"));
        assertEquals("+38.8 元", panel.text("total_money_tv"));
        assertEquals("雪落", panel.text("role_name"));
        assertEquals("15", panel.text("role_level_tv"));
        assertEquals("领取", operate(0));
        assertEquals("创角3天等级达到50级", ((TextView) panel.row("data_lv", 1, "tip_tv")).getText().toString());
        assertEquals("未完成", operate(1));

        // The recharge tab replaces the rows in the same data_lv list.
        panel.click("recharge_tab");
        assertEquals("任意时间累充达到6元", ((TextView) panel.row("data_lv", 0, "tip_tv")).getText().toString());
        assertEquals("+32.5元", ((TextView) panel.row("data_lv", 1, "money_tv")).getText().toString());
    }

    @Test
    public void leavingTheTabDropsTheTaskReplyOnItsWay() throws Exception {
        panel = new Panel().role("15");
        panel.server.credit(panel.uid, "balance", "7");
        String path = "task/v1/getAccountAndTaskInfo";
        boolean[] asked = {false};
        // The task request fails with IOException while the route is replaced; the original
        // handler is kept to be restored.
        StandInServer.Handler tasks = panel.server.route(path, body -> {
            asked[0] = true;
            throw new IOException("down");
        });
        try {
            // Attached directly rather than through open, so the fixture does not wait before the
            // click below.
            new ContainerManager().attachToActivity(panel.activity);
            panel.view("account_layout").performClick(); // before the reply is handled
            // The platform coin text shows the 7 credited coins, proving the account page loaded
            // while the failed task reply was pending.
            Await.until(() -> asked[0] && "7 / 0".equals(panel.text("platform_coin_tv"))); // answered after the tasks
        } finally {
            // Restored in finally so later requests, even after a failure here, reach the original
            // handler.
            panel.server.route(path, tasks);
        }
        // The dropped reply must not show the load-failure toast once its tab has been left.
        assertNotEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimingARewardMarksTheRowAndUpdatesTheBalance() throws Exception {
        panel = new Panel().role("15").open();
        panel.awaitText("user_amount_tv", "0 元");
        // Claiming row 0 raises the shown balance from 0 to 0.3 and stores 0.3 on the server's
        // task balance.
        panel.row("data_lv", 0, "operate_tv").performClick();
        panel.awaitText("user_amount_tv", "0.3");
        assertEquals("已领取", operate(0));
        // A claimed row's button is disabled so it cannot be claimed twice.
        assertFalse(panel.row("data_lv", 0, "operate_tv").isEnabled());
        assertEquals("0.3", panel.server.balance(panel.uid, "task"));
    }

    @Test
    public void descriptionPageOpensOnItsUrlAndHidesItsProgressWhenLoaded() throws Exception {
        panel = new Panel().role("15").open();
        panel.click("redpacket_des_tv");
        WebView webView = panel.view("webView");
        assertEquals("https://sdk.example/activity/activityDesc_az.html", shadowOf(webView).getLastLoadedUrl());
        // Reports loading finished, which must hide the page's progress bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, panel.view("webView_pb").getVisibility());
        titleBar(true);
        // Back returns to the tab view, where the grade tab exists again.
        assertNotNull(panel.view("grade_tab"));
    }

    @Test
    public void withdrawalRefusesMoreThanTheBalanceAsksForAPhoneAndReturnsOnSuccess() throws Exception {
        panel = new Panel().role("15").open();
        panel.server.credit(panel.uid, "task", "3");
        // Reopening the panel reloads it so the 3 credited yuan are shown before withdrawing.
        panel.open().awaitText("user_amount_tv", "3 元");
        // Cell 2 asks for more than the 3-yuan balance and is refused.
        withdraw("plat_view", 2);
        awaitToast("余额不足");

        withdraw("wechat_view", 1);
        // A WeChat withdrawal needs a bound phone, so the binding layout is shown instead.
        awaitToast("未绑定手机");
        assertEquals(View.VISIBLE, panel.view("phone_binding_layout").getVisibility());

        titleBar(true);
        // Coin cell 1 takes 2 of the 3 yuan, leaving 1, and the server's gold balance becomes
        // 2000.
        withdraw("coin_view", 1);
        awaitToast("提现成功");
        panel.awaitText("user_amount_tv", "1 元");
        assertEquals("2000", panel.server.balance(panel.uid, "gold"));
    }

    @Test
    public void recordsListTheWithdrawalsOrShowTheEmptyView() throws Exception {
        panel = new Panel().role("15").open();
        panel.server.credit(panel.uid, "task", "3");
        panel.open().awaitText("user_amount_tv", "3 元");
        panel.click("extract_tv");
        // Before any withdrawal the records page shows its empty view.
        titleBar(false);
        Await.until(() -> panel.view("empty_layout").getVisibility() == View.VISIBLE);

        titleBar(true);
        // Plat cell 0 takes 1 of the 3 yuan, leaving 2, and creates the single record checked
        // below.
        withdraw("plat_view", 0);
        panel.awaitText("user_amount_tv", "2 元");
        panel.click("extract_tv");
        titleBar(false);
        Await.until(() -> panel.view("empty_layout").getVisibility() == View.GONE);
        // The record list fills asynchronously, so its one row is awaited before being read.
        Await.until(() -> ((ListView) panel.view("data_lv")).getChildCount() == 1);
        assertEquals("1元", ((TextView) panel.row("data_lv", 0, "money_tv")).getText().toString());
        assertEquals("已发放", ((TextView) panel.row("data_lv", 0, "status_tv")).getText().toString());
    }

    @Test
    public void bindingStepSendsACodeRefusesAWrongOneAndBindsWithTheRightOne() throws Exception {
        panel = new Panel().role("15").open();
        panel.server.credit(panel.uid, "task", "3");
        panel.open().awaitText("user_amount_tv", "3 元");
        withdraw("wechat_view", 1);
        awaitToast("未绑定手机");

        ((EditText) panel.view("phone_et")).setText("13800000001");
        panel.click("get_code_tv");
        awaitToast("验证码已发送");
        // The code button is disabled once a code has been sent.
        assertFalse(panel.view("get_code_tv").isEnabled());
        // The code the server last sent to that number, used below as the right one.
        String code = panel.server.lastSmsCode("13800000001");

        ((EditText) panel.view("code_et")).setText(code.equals("123456") ? "654321" : "123456");
        // The wrong code is chosen to differ from the sent one, so it is always refused and the
        // binding layout stays.
        panel.click("bind_tv");
        awaitToast("验证码过期或不存在 请重新获取");
        assertEquals(View.VISIBLE, panel.view("phone_binding_layout").getVisibility());

        ((EditText) panel.view("code_et")).setText(code);
        panel.click("bind_tv");
        awaitToast("恭喜您,手机绑定成功");
        // With the right code, the bound layout replaces the binding one and shows the phone.
        assertEquals(View.VISIBLE, panel.view("phone_binded_layout").getVisibility());
        assertEquals(View.GONE, panel.view("phone_binding_layout").getVisibility());
        assertEquals("13800000001", panel.text("phone_binded_tv"));
    }
}

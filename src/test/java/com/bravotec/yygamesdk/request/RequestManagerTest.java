/*
 * Checks that replies from the local HTTP server reach a ResultCallback: typed bodies through
 * onSuccess, server error codes through onFail, and nothing once the callback's tag is cancelled
 * before its queued reply runs. setUp logs player1 in and stores the uid and user name in
 * AppConfig, and each test then sends its requests through call().
 */
package com.bravotec.yygamesdk.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.standin.Await;
import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.bean.result.ResultPacketBody;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.PasswordEncryptor;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private StandInServer server;
    private String uid;

    /**
     * Records what reaches the callback: the body on success, the code on failure.
     */
    static class Recorder extends ResultCallback {
        final String tag;
        Object body;
        String code;
        /**
         * Counts both callbacks, so call() can wait for either outcome and the cancel test can
         * check that neither ran.
         */
        int calls;

        Recorder(String tag) {
            this.tag = tag;
        }

        @Override
        protected String getTag() {
            return tag;
        }

        @Override
        public void onSuccess(ResultContent content) {
            calls++;
            body = content.getBody();
        }

        @Override
        public void onFail(String code, String msg, boolean failed) {
            calls++;
            this.code = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        // start builds the server only once and returns that same instance afterwards, so reset is
        // what clears the accounts left by earlier tests.
        server = StandInServer.start();
        server.reset();
        // The server stores PasswordEncryptor.encrypt of the plain password and compares it with
        // what login sends, so the login below must encrypt "secret1" the same way.
        uid = server.addUser("player1", "secret1", null);
        Recorder login = call(r -> RequestManager.getInstance().login("player1", PasswordEncryptor.encrypt("secret1"), "1", r));
        ResultLoginBody body = (ResultLoginBody) login.body;
        AppConfig.getInstance().setUid(body.getUid());
        AppConfig.getInstance().setUserName(body.getUserName());
    }

    private static Recorder call(Consumer<Recorder> request) {
        Recorder recorder = new Recorder(null);
        request.accept(recorder);
        Await.until(() -> recorder.calls > 0);
        return recorder;
    }

    @Test
    public void repliesReachOnSuccessWithTheirTypedBodies() {
        // Every account starts at zero, so crediting "12" gives a balance of 12, and the untouched
        // gift currency reads "0" because the server strips trailing zeros.
        server.credit(uid, "balance", "12");
        ResultGetPlatformBalanceBody balance = (ResultGetPlatformBalanceBody) call(r -> RequestManager.getInstance().getPlatformBalance(uid, r)).body;
        assertEquals("12", balance.getBalance());
        assertEquals("0", balance.getGiftCurrency());
        ResultPacketBody packet = (ResultPacketBody) call(r -> RequestPacketManager.getInstance().getAccountAndTaskInfo(r)).body;
        assertEquals(1, packet.getLvTaskDetailList().get(0).getReceiveState());
        assertEquals("0.3", packet.getSectionList().get(0).getSection());
    }

    @Test
    public void serverErrorCodesReachOnFail() {
        assertEquals("30001", call(r -> RequestManager.getInstance().login("player1", PasswordEncryptor.encrypt("wrong"), "1", r)).code);
        // The server now treats player1 as logged out, so the next call is answered with 30011
        // although the client still holds the uid.
        server.expireLogin(uid);
        assertEquals("30011", call(r -> RequestPacketManager.getInstance().getAccountAndTaskInfo(r)).code);
    }

    @Test
    public void cancelledTagDropsTheLateReply() throws InterruptedException {
        Recorder recorder = new Recorder("screen");
        RequestManager.getInstance().sendSmsCode("13800000000", "1", recorder);
        // the server has answered and the reply waits on the (paused) main looper
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most ten seconds; if no reply was ever queued, the next assertion fails
        // instead of the test hanging.
        while ((server.lastSmsCode("13800000000") == null || shadowOf(getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse(shadowOf(getMainLooper()).isIdle());
        RequestTagManager.cancel("screen");
        // Runs the queued reply after the cancel; a count of zero calls shows that the cancelled
        // tag kept the reply from the callback.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, recorder.calls);
    }
}

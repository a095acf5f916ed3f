package com.bravotec.yygamesdk.frame.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravotec.standin.Await;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravotec.standin.StandInServer;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.RoleInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.frame.ball.ContainerManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.bravotec.yygamesdk.util.ResUtils;

import org.robolectric.Robolectric;


/**
 * A logged-in player on the stand-in server with the floating panel opened over the game's
 * activity as a tap on the ball opens it, with red packets and the game centre switched on.
 */
public class Panel {
    public final StandInServer server;
    public final String uid;
    /**
     * A plain Robolectric activity that stands in for the game's screen the panel is attached to.
     */
    public final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Null until the first open; afterwards the manager whose container is currently attached.
     */
    private ContainerManager manager;

    public Panel() throws Exception {
        server = StandInServer.start();
        server.reset();
        uid = server.addUser("player1", "secret1", null);
        AppConfig.redpackEnabled = true;
        AppConfig.gameEnabled = true;
        AppConfig.taskId = "1";
        final AppConfig user = AppConfig.getInstance();
        // The singleton is cleared first so that a uid left by an earlier test cannot satisfy the
        // wait below.
        user.setUid(null);
        user.setGameServerId(null);
        RequestManager.getInstance().login("player1", PasswordEncryptor.encrypt("secret1"), "1", new ResultCallback() {
            @Override
            public void onSuccess(ResultContent content) {
                // Copies the reply's name and uid into AppConfig, as a completed login does; the
                // constructor's wait ends on this uid.
                ResultLoginBody body = (ResultLoginBody) content.getBody();
                user.setUserName(body.getUserName());
                user.setUid(body.getUid());
            }

            @Override
            public void onFail(String code, String msg, boolean failed) {
                // A refused login raises an assertion error naming the code, rather than leaving
                // the wait to time out.
                throw new AssertionError(code);
            }
        });
        Await.until(() -> uid.equals(user.getUid()));
    }

    /** The game reports the player's role, as it does after entering a server. */
    public Panel role(String level) {
        RoleInfo role = new RoleInfo();
        role.setUid(uid);
        role.setGameServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("雪落");
        role.setRoleLev(level);
        YyGame.commitRoleInfo(role);
        // Waits for the level stored on the server, so a following open loads the panel with this
        // role.
        Await.until(() -> level.equals(server.role(uid).get("roleLev")));
        return this;
    }

    public Panel open() {
        if (manager != null) {
            manager.detachContainer(); // closed before it opens again, as from the ball
            Await.until(() -> true);
        }
        manager = new ContainerManager();
        manager.attachToActivity(activity);
        Await.until(() -> true);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String name) {
        // Returns null when the current layout has no view of that name, which withdraw relies on.
        return (T) activity.findViewById(ResUtils.getViewId(activity, name));
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public void click(String name) {
        // performClick returns false for a view with no click listener, so a dead button fails
        // with its name as the message.
        assertTrue(name, view(name).performClick());
        Await.until(() -> true);
    }

    /** The view of that name inside the index-th child (a list row or grid cell) of a list. */
    @SuppressWarnings("unchecked")
    public <T extends View> T row(String list, int index, String name) {
        View row = ((ViewGroup) view(list)).getChildAt(index);
        // A null name returns the row or cell itself.
        return (T) (name == null ? row : row.findViewById(ResUtils.getViewId(activity, name)));
    }

    public void awaitText(String name, String text) {
        try {
            // The view may not exist yet, so it is checked for null before its text is read.
            Await.until(() -> view(name) != null && text.equals(text(name)));
        } catch (AssertionError timedOut) {
            // On a timeout this assert gives a message with expected and actual text; if the text
            // matched meanwhile, the original timeout is rethrown.
            assertEquals(text, text(name));
            throw timedOut;
        }
    }
}

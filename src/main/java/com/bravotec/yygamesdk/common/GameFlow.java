package com.bravotec.yygamesdk.common;

import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.listener.SwitchAccountListener;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.rxbus.RxBus;

/**
 * What the screens hand results to: the callbacks of the game's current login and pay calls, and
 * the end of the session.
 */
public class GameFlow {

    public static CallbackListener<ResultLoginBody> loginCallback;
    public static CallbackListener<String> payCallback;
    static SwitchAccountListener switchAccountListener;

    public static void logout() {
        notifySwitchLogout();
    }

    /**
     * Ends the session: the play timer stops, the ball goes away and the game is told that its
     * user is logged out.
     */
    public static void notifySwitchLogout() {
        RxBus.getDefault().post("type_logout", "auth");
        BallManager.destroyBall();
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }
}

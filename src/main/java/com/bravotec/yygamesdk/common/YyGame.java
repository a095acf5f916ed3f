/*
 * Exposes the static API a game calls; each method reads or writes shared static state in
 * AppConfig and GameFlow. init records the activity, starts YyService and copies the server's
 * activation switches into AppConfig. login and pay each store a callback in GameFlow and then
 * open a screen. Those screens report back through the stored callback, so a later call replaces
 * an earlier call's receiver. The lifecycle hooks keep AppConfig.currentActivity and the floating
 * ball tied to the game's resumed activity.
 */
package com.bravotec.yygamesdk.common;

import android.app.Activity;
import android.content.Intent;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.AuthInfo;
import com.bravotec.yygamesdk.bean.cp.LoginInfo;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.cp.RoleInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultInitBody;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.listener.IResult;
import com.bravotec.yygamesdk.listener.OnExitListener;
import com.bravotec.yygamesdk.listener.SwitchAccountListener;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.page.YyPayActivity;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.service.YyService;
import com.bravotec.yygamesdk.util.ActivityStack;
import com.bravotec.yygamesdk.view.dialog.ConfirmTwoBtnDialog;
import com.bravotec.yygamesdk.view.dialog.DialogOnBtnClickListener;

/**
 * The SDK's entry for the game: init, login, switch account, logout, exit, pay, role report and
 * the game activity's lifecycle.
 */
public class YyGame {

    /**
     * Hears the real-name results when the game sets it.
     */
    public static IResult<AuthInfo> sIResultIdAuth;

    /**
     * Activates the game on the SDK server, keeps its switches in AppConfig and starts YyService.
     */
    public static void init(Activity activity, final IResult<String> result) {
        // The activity is set before the request is sent, so code that reads currentActivity has
        // an activity even before onResume runs.
        AppConfig.currentActivity = activity;
        activity.startService(new Intent(activity, YyService.class));
        // The success path casts the body to ResultInitBody. The game's result receives only the
        // response message, never the switches themselves.
        RequestManager.getInstance().init(new ResultCallback() {
            @Override
            public void onSuccess(ResultContent content) {
                ResultInitBody body = (ResultInitBody) content.getBody();
                AppConfig.ballDisabled = body.isBallDisabled();
                AppConfig.redpackEnabled = body.isRedpackEnabled();
                AppConfig.gameEnabled = body.isGameEnabled();
                AppConfig.bingoEnabled = body.isBingoEnabled();
                AppConfig.authEnabled = body.isAuthEnabled();
                AppConfig.customerQq = body.getCustomerQq();
                AppConfig.gzhAccount = body.getGzhAccount();
                AppConfig.taskId = body.getTaskId();
                AppConfig.tdidHead = body.getTdidHead();
                AppConfig.tdidTail = body.getTdidTail();
                AppConfig.txPayFlag = body.getTxPayFlag();
                result.onSuccess(content.getHead().getResponseMsg());
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // code and isNetworkError are dropped here, so the game cannot tell a network
                // failure from a refusal by the server.
                result.onFail(msg);
            }
        });
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        // The listener is stored in GameFlow, whose notifySwitchLogout calls its onLogout;
        // GameFlow.logout also ends up there.
        GameFlow.switchAccountListener = listener;
    }

    /**
     * Opens the login screens. The user they report becomes AppConfig's user, the ball shows and
     * the game gets the uid and token; a later switch of account reports here too.
     */
    public static void login(Activity activity, final IResult<LoginInfo> result) {
        // This replaces any earlier login callback. PhoneLoginFragment reads
        // GameFlow.loginCallback when a user signs in, so only the most recent login call's result
        // is notified.
        GameFlow.loginCallback = new CallbackListener<ResultLoginBody>() {
            @Override
            public void onSuccess(ResultLoginBody body) {
                AppConfig user = AppConfig.getInstance();
                user.setUid(body.getUid());
                user.setUserName(body.getUserName());
                user.setToken(body.getToken());
                user.setPhone(body.getPhone());
                // Real name, id number and the sync flag are cleared so that a new user does not
                // inherit the previous user's real-name state.
                user.setRealName(null);
                user.setIdNo(null);
                user.setSyncAuthData(false);
                // The bus event is posted after AppConfig holds the new user, so a receiver that
                // reads AppConfig sees that user.
                RxBus.getDefault().post("type_login_succ", "auth");
                BallManager.showBall();
                // The game gets only uid and token; userName and phone stay inside the SDK.
                LoginInfo info = new LoginInfo();
                info.setUid(body.getUid());
                info.setToken(body.getToken());
                result.onSuccess(info);
            }

            @Override
            public void onFail(String msg) {
                result.onFail(msg);
            }
        };
        activity.startActivity(YyLoginActivity.newIntent(activity));
    }

    /**
     * Opens the switch page without auto login; the new user reaches the last login's result.
     */
    public static void switchAccount() {
        // This requires AppConfig.currentActivity to have been set by init or onResume and not
        // cleared by onDestroy; otherwise there is no activity to start from.
        Intent intent = YyLoginActivity.newIntent(AppConfig.currentActivity);
        intent.putExtra(YyLoginActivity.EXTRA_IS_SWITCH_ACCOUNT, true);
        AppConfig.currentActivity.startActivity(intent);
    }

    public static void logout() {
        GameFlow.logout();
    }

    /**
     * Asks the player; confirming calls the listener.
     */
    public static void exit(Activity activity, final OnExitListener listener) {
        ConfirmTwoBtnDialog dialog = new ConfirmTwoBtnDialog(activity);
        dialog.setMsg("确定要退出游戏吗？");
        dialog.setOnBtnClickListener(new DialogOnBtnClickListener() {
            @Override
            public void onBtnClick(int which) {
                // Only button index 1 calls the listener; any other index does nothing here.
                if (which == 1) {
                    listener.onExit();
                }
            }
        });
        dialog.show();
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, final IResult<String> result) {
        // Like login, this replaces the previous pay callback, so only the latest pay call's
        // result is reached through GameFlow.payCallback.
        GameFlow.payCallback = new CallbackListener<String>() {
            @Override
            public void onSuccess(String msg) {
                result.onSuccess(msg);
            }

            @Override
            public void onFail(String msg) {
                result.onFail(msg);
            }
        };
        activity.startActivity(YyPayActivity.newIntent(activity, paymentInfo));
    }

    /**
     * Keeps the role with the user and reports it to the server.
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        AppConfig user = AppConfig.getInstance();
        // The role is kept in AppConfig before the report is sent, and no callback is waited on,
        // so the local copy does not depend on the request's outcome.
        user.setGameServerId(roleInfo.getGameServerId());
        user.setRoleId(roleInfo.getRoleId());
        user.setRoleName(roleInfo.getRoleName());
        user.setRoleLev(roleInfo.getRoleLev());
        RequestManager.getInstance().reportRoleInfo(roleInfo);
    }

    public static void onCreate(Activity activity) {
        ActivityStack.getInstance().add(activity);
        // onCreate also does onResume's work, so the ball attaches before the first onResume call.
        onResume(activity);
    }

    public static void onStart(Activity activity) {
    }

    /**
     * The game activity becomes the current one and holds the ball.
     */
    public static void onResume(Activity activity) {
        // A null activity is ignored, leaving the current activity and the ball as they were.
        if (activity == null) {
            return;
        }
        AppConfig.currentActivity = activity;
        BallManager.getInstance().attachToActivity(activity);
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        // Only destroying the current activity removes the ball and clears currentActivity;
        // destroying another activity in the stack leaves both alone.
        if (activity != null && activity == AppConfig.currentActivity) {
            BallManager.destroyBall();
            AppConfig.currentActivity = null;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}

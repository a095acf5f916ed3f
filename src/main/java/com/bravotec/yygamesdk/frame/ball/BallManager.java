/*
 * Process-wide singleton that owns the floating ball. It remembers the current activity weakly,
 * creates one full-size FloatBallView and adds it to that activity's content FrameLayout, then
 * hides or removes it. The static helpers are the entry points: showBall creates the ball,
 * dismissContainer closes any open panel and hides the system bars again, destroyBall also removes
 * the ball, and resetBall and restoreBall toggle its visibility. attachToActivity must run before
 * creation for the ball to be placed, because createBall only adds the view when a parent layout
 * is already known.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.bravotec.yygamesdk.base.AppConfig;

import java.lang.ref.WeakReference;

public class BallManager {
    /**
     * Weak so the manager does not keep a finished activity alive. It is set to null on detach,
     * and getActivity dereferences it directly, so callers must check it first.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Content layout of the last attached activity; the ball is added to and removed from this
     * layout.
     */
    private FrameLayout parentLayout;

    private FloatBallView ballView;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BallManager instance;

    private BallManager() {

    }

    public static BallManager getInstance() {
        if (instance == null) {
            synchronized (BallManager.class) {
                if (instance == null) {
                    instance = new BallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hides the ball and closes any panel, but keeps the ball attached so restoreBall can show it
     * again.
     */
    public static void resetBall() {
        getInstance().setBallVisible(false);
        dismissContainer();
    }

    /**
     * Hides the system bars again after the container closes. API 12–18 hide the navigation and
     * status bars; 19 and up use immersive sticky.
     */
    private void updateSystemUi() {
        // Both checks are needed: activityRef is null after detachBall, and the referenced
        // activity may already have been collected.
        if (activityRef != null && getActivity() != null) {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                View v = getActivity().getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getActivity().getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }


    public static void showBall() {
        if (AppConfig.ballDisabled) {
            return;
        }
        getInstance().attachToCurrentActivity();
    }

    public static void dismissContainer() {
        // The system bars are only hidden again when a ball exists, since the panel is only opened
        // from the ball.
        if (getInstance().ballView != null) {
            getInstance().ballView.closeContainer();
            getInstance().updateSystemUi();
        }
    }

    public static void destroyBall() {
        dismissContainer();
        getInstance().detachBall();
    }

    public static void restoreBall() {
        if (!AppConfig.ballDisabled) {
            getInstance().setBallVisible(true);
        }
    }

    //去除浮球
    public void detachBall() {
        // The reference is cleared at once, while the view removal is posted to the main thread so
        // this can be called from any thread. The field is set to null either way, so a later
        // showBall builds a new ball.
        activityRef = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ballView == null) {
                    return;
                }
                // Stops the pending half-hide timer so it does not post into a view that is being
                // removed.
                ballView.cancelHide();
                if (ViewCompat.isAttachedToWindow(ballView)) {
                    if (parentLayout != null) {
                        parentLayout.removeView(ballView);
                    }
                }
                ballView = null;
            }
        });
    }

    public Activity getActivity() {
        return activityRef.get();
    }


    private void createBall(Context context) {
        // Locking on the instance stops two concurrent calls from both creating a ball; the null
        // check turns repeat calls into no-ops.
        synchronized (this) {
            if (ballView != null) {
                return;
            }
            ballView = new FloatBallView(context.getApplicationContext());
            //让其全屏显示
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ballView.setLayoutParams(params);
            ballView.setBackgroundColor(Color.TRANSPARENT);
            addBallView(ballView);
        }
    }

    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout layout = null;
        try {
            // android.R.id.content is the FrameLayout that holds the activity's layout; a failed
            // lookup or cast is logged and yields null.
            layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    public BallManager attachToCurrentActivity() {
       // Only creates the ball. Placing it depends on parentLayout having been set by
       // attachToActivity.
       createBall(AppConfig.appContext);
        return this;
    }

    public BallManager attachToActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        FrameLayout contentLayout = findContentLayout(activity);
        if (contentLayout != null) {
            if (ballView != null) {
                if (ballView.getParent() == contentLayout) {
                    return this;
                } else {
                    //如果其有父类，则将其从父类中移除
                    if (parentLayout != null && ballView.getParent() == parentLayout) {
                        parentLayout.removeView(ballView);
                    }
                    parentLayout = contentLayout;
                    parentLayout.addView(ballView);
                    return this;
                }
            }
        }
        // Reached when there is no content layout or no ball yet. The layout is remembered so a
        // later createBall adds the ball to it.
        parentLayout = contentLayout;
        return this;
    }

    public void setBallVisible(boolean visible) {
       // No-op before the ball exists.
       if (this.ballView == null) {
           return;
        }
        if (visible) {
            ballView.setVisibility(View.VISIBLE);
        } else {
            ballView.setVisibility(View.GONE);
        }
    }

    //手动添加
    private void addBallView(FloatBallView floatBallView) {
        if (parentLayout != null) {
            parentLayout.addView(floatBallView);
        }
    }

}

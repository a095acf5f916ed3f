/*
 * Draws a draggable floating ball icon inside a full-size transparent overlay and opens the panel
 * when the icon is tapped. A touch listener on the icon moves it within the screen, tells a tap
 * from a drag by the touch slop, and on release snaps it to the nearer side edge. Each snap starts
 * a six-second timer whose task posts to the UI thread and swaps the icon for a half-width edge
 * image; a new press cancels the timer and restores the full icon. Opening goes through a new
 * ContainerManager attached to BallManager's current activity, after which the ball is hidden.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBallView extends FrameLayout {
    /**
     * Raw screen coordinates of the press, used only on release to decide whether the finger moved
     * beyond the touch slop.
     */
    private float downRawX, downRawY;
    private Context context;

    /**
     * Screen size is read once at construction, and drags are clamped to these values.
     */
    private int screenWidth;
    private int screenHeight;

    private ImageView ballIcon;

    /**
     * Drawable ids looked up by name, with a separate set when red-packet mode is on.
     */
    private int leftHalfIcon, rightHalfIcon, whaleIcon;

    private Timer hideTimer;
    /**
     * downX and downY are the press point relative to the icon; posX and posY hold the icon's
     * current position in this view.
     */
    private float downX, downY, posX, posY;

    private int ballWidth, ballHeight;
    private ContainerManager containerManager;
    private long lastClickTime = 0;

    public FloatBallView(Context context) {
        this(context, null);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Side the icon last snapped to. The hide timer reads it to choose the left or right half
     * image.
     */
    private boolean dockedLeft = true;

    private void dockRight() {
        dockedLeft = false;
        // Example: a 1080 px screen and a 150 px icon give posX 930.
        posX = screenWidth - ballIcon.getWidth();
        ballIcon.setX(posX);
        scheduleHide();
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        // Red-packet icons are taller than they are wide (50 by 55.2 dp); the normal icons are a
        // 50 dp square.
        if (AppConfig.redpackEnabled) {
            leftHalfIcon = ResUtils.getDrawableId(context, "yy_icon_float_hide_left_red");
            rightHalfIcon = ResUtils.getDrawableId(context, "yy_icon_float_hide_right_red");
            whaleIcon = ResUtils.getDrawableId(context, "yy_icon_float_whale_red");
            ballWidth = DensityUtils.dpToPx(context, 50);
            ballHeight = DensityUtils.dpToPx(context, 55.2f);
        } else {
            leftHalfIcon = ResUtils.getDrawableId(context, "yy_icon_float_hide_left");
            rightHalfIcon = ResUtils.getDrawableId(context, "yy_icon_float_hide_right");
            whaleIcon = ResUtils.getDrawableId(context, "yy_icon_float_whale");
            ballWidth = DensityUtils.dpToPx(context, 50);
            ballHeight = DensityUtils.dpToPx(context, 50);
        }
        ballIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(ballWidth, ballHeight);
        ballIcon.setLayoutParams(params);
        // The ball starts 10 dp from the top at the left edge, docked left, with the hide
        // countdown already running.
        posY = DensityUtils.dpToPx(context, 10);
        ballIcon.setY(posY);
        addView(ballIcon);
        ballIcon.setOnTouchListener(new DragTouchListener());
        dockedLeft = true;
        ballIcon.setImageResource(whaleIcon);
        scheduleHide();
    }

    private class DragTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    //获取相对View的坐标，即以此View左上角为原点
                    downX = event.getX();
                    downY = event.getY();
                    // Restores the full icon and width in case the hide timer had already halved
                    // it.
                    ballIcon.setImageResource(whaleIcon);
                    ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
                    layoutParams.width = ballWidth;
                    ballIcon.setLayoutParams(layoutParams);
                    //手指按下，cancel掉
                    hideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getX and getY are relative to the icon, which moves with each setX and setY,
                    // so the offset from the press point is the step since the last event.
                    // Example: pressed at 20 and now at 35 gives a 15 px step.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    //ballIcon在屏幕中位置
                    posX = ballIcon.getX() + moveX;
                    posY = ballIcon.getY() + moveY;
                    //防止超出屏幕
                    if (posX < 0) {
                        posX = 0f;
                    }
                    if (posX + ballIcon.getWidth() > screenWidth) {
                        posX = screenWidth - ballIcon.getWidth();
                    }
                    if (posY < 0) {
                        posY = 0f;
                    }
                    if (posY + ballIcon.getHeight() > screenHeight) {
                        posY = screenHeight - ballIcon.getHeight();
                    }
                    ballIcon.setX(posX);
                    ballIcon.setY(posY);
                    break;
                case MotionEvent.ACTION_UP:
                    float upRawX = event.getRawX();
                    float upRawY = event.getRawY();
                    // Counts as a tap only if the finger stayed within the system touch slop on
                    // both axes; a tap still snaps to an edge afterwards.
                    if (Math.abs(upRawX - downRawX) < ViewConfiguration.get(context).getScaledTouchSlop() && Math.abs(upRawY - downRawY) < ViewConfiguration.get(context).getScaledTouchSlop()) {
                        openContainer();
                    }
                    // Snaps by the icon's centre. With a 1080 px screen and a 150 px icon, posX
                    // 500 gives a centre of 575, which is more than 540, so the icon docks right.
                    if (posX + ballIcon.getWidth() / 2 > screenWidth / 2) {
                        dockRight();
                    } else {
                        dockLeft();
                    }
                    break;
                default:
                    break;
            }
            // Consumes every event so the rest of the gesture keeps reaching this listener.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void showLeftHalf() {
        ballIcon.setImageResource(leftHalfIcon);
        ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
        // Half width with a half image, so only part of the ball shows at the left edge.
        layoutParams.width = ballWidth / 2;
        ballIcon.setLayoutParams(layoutParams);
        posX = 0;
        ballIcon.setX(posX);
    }

    private void showRightHalf() {
        ballIcon.setImageResource(rightHalfIcon);
        ViewGroup.LayoutParams layoutParams = ballIcon.getLayoutParams();
        layoutParams.width = ballWidth / 2;
        ballIcon.setLayoutParams(layoutParams);
        // Uses the root view's width rather than screenWidth to place the half icon flush with the
        // right edge.
        posX = this.getRootView().getWidth() - layoutParams.width;
        ballIcon.setX(posX);
    }

    private void dockLeft() {
        dockedLeft = true;
        posX = 0;
        ballIcon.setX(posX);
        scheduleHide();
    }

    public void closeContainer() {
        if (containerManager != null) {
            containerManager.detachContainer();
        }
    }

    public void scheduleHide() {
        // The task runs on a timer thread after 6000 ms; post moves the icon change onto this
        // view's UI thread.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (dockedLeft) {
                            showLeftHalf();
                        } else {
                            showRightHalf();
                        }
                    }
                });
            }
        }, 6000);
    }

    /**
     * Stops the hide countdown of a ball that is being removed.
     */
    public void cancelHide() {
        hideTimer.cancel();
    }

    protected void openContainer() {
        if (System.currentTimeMillis() - lastClickTime < 3000) {
            return;
        }
        // A new manager is made each time the panel opens; closeContainer detaches through the
        // latest one.
        containerManager = new ContainerManager();
        containerManager.attachToActivity(BallManager.getInstance().getActivity());
        // Hides the ball while the panel is up; the panel's close icons call
        // BallManager.restoreBall to show it again.
        BallManager.getInstance().setBallVisible(false);
    }
}

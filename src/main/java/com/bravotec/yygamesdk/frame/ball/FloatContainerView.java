/*
 * Builds the floating panel: a row of tabs and a content area that shows one BallBaseView page at
 * a time. initView shows only the tabs enabled in AppConfig, in a fixed order (gift, game, bingo,
 * then account and service), picks the first enabled page as the starting one, and sizes the
 * content area from the orientation and the shorter screen side. Tab clicks move the selection and
 * swap pages through showView: bingo and game pages are cached and only hidden, while other pages
 * are built fresh and destroyed when left. Closing goes through BallManager, which detaches the
 * panel and calls releaseViews.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.frame.account.AccountView;
import com.bravotec.yygamesdk.frame.bingo.BingoListView;
import com.bravotec.yygamesdk.frame.game.GameView;
import com.bravotec.yygamesdk.frame.redpack.RedpackView;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatContainerView extends FrameLayout implements View.OnClickListener {

    private Context context;

    /**
     * Parallel lists: entry i of tabTexts is the label of tab i in tabLayouts, and selectedIndex
     * points into both.
     */
    private List<LinearLayout> tabLayouts;

    private List<View> tabTexts;

    private FrameLayout container;

    private LinearLayout giftTab;

    private LinearLayout bingoTab;

    private LinearLayout accountTab;

    private LinearLayout serviceTab;

    private LinearLayout gameTab;

    private ImageView leftCloseIcon, bottomCloseIcon;

    /**
     * Index 0 is the first enabled tab, which matches the starting page chosen in initView.
     */
    private int selectedIndex = 0;

    private BallBaseView currentView;

    /**
     * Kept across tab switches so these pages keep their state; releaseViews is the only place
     * that destroys them.
     */
    BallBaseView bingoView;

    BallBaseView gameView;

    public FloatContainerView(Context context) {
        this(context, null);
    }

    public FloatContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is looked up by name at runtime, so its views are found through ResUtils ids.
        inflate(context, ResUtils.getLayoutId(context, "yy_float_container_view"), this);
        tabLayouts = new ArrayList<>();
        tabTexts = new ArrayList<>();
        container = (FrameLayout) findViewById(ResUtils.getViewId(this.context, "container"));

        // The order of these blocks sets the tab order, and so the indices that selectedIndex
        // uses.
        if (AppConfig.redpackEnabled) {
            giftTab = (LinearLayout) findViewById(ResUtils.getViewId(this.context, "gift_layout"));
            giftTab.setVisibility(VISIBLE);
            tabLayouts.add(giftTab);
            tabTexts.add(findViewById(ResUtils.getViewId(this.context, "gift_tv")));
        }

        if (AppConfig.gameEnabled) {
            gameTab = (LinearLayout) findViewById(ResUtils.getViewId(this.context, "game_layout"));
            gameTab.setVisibility(VISIBLE);
            tabLayouts.add(gameTab);
            tabTexts.add(findViewById(ResUtils.getViewId(this.context, "game_tv")));
        }
        if (AppConfig.bingoEnabled) {
            bingoTab = (LinearLayout) findViewById(ResUtils.getViewId(this.context, "bingo_layout"));
            bingoTab.setVisibility(VISIBLE);
            tabLayouts.add(bingoTab);
            tabTexts.add(findViewById(ResUtils.getViewId(this.context, "bingo_tv")));
        }

        // The account and service tabs are always added, so both lists have at least two entries.
        accountTab = (LinearLayout) findViewById(ResUtils.getViewId(this.context, "account_layout"));
        serviceTab = (LinearLayout) findViewById(ResUtils.getViewId(this.context, "service_layout"));
        tabLayouts.add(accountTab);
        tabLayouts.add(serviceTab);
        tabTexts.add(findViewById(ResUtils.getViewId(this.context, "account_tv")));
        tabTexts.add(findViewById(ResUtils.getViewId(this.context, "service_tv")));

        leftCloseIcon = (ImageView) findViewById(ResUtils.getViewId(this.context, "left_close_iv"));
        bottomCloseIcon = (ImageView) findViewById(ResUtils.getViewId(this.context, "bottom_close_iv"));
        if (AppConfig.redpackEnabled) {
            currentView = new RedpackView(context, this);
        } else if (AppConfig.gameEnabled) {
            // The chained assignment caches the starting page so showGame reuses it instead of
            // building a second one; the bingo branch does the same.
            currentView = gameView = new GameView(context, this);
        } else if (AppConfig.bingoEnabled) {
            currentView = bingoView = new BingoListView(context, this);
        } else {
            currentView = new AccountView(context, this);
        }
        container.addView(currentView);
        tabTexts.get(selectedIndex).setSelected(true);

        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setOnClickListener(this);
        }
        Configuration configuration = getResources().getConfiguration();
        int ori = configuration.orientation;
        int[] screens = DensityUtils.getScreenSize(context);
        int minSide = Math.min(screens[0], screens[1]);
        int dpHeight = 350;
        int dpWidth = 335;
        int width = DensityUtils.dpToPx(context, dpWidth);
        // If the orientation is neither landscape nor portrait, the content area keeps the full
        // shorter side as its height and 335 dp as its width.
        int height = minSide;
        // The cast requires the content area's parent in the layout file to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            leftCloseIcon.setVisibility(VISIBLE);
            bottomCloseIcon.setVisibility(GONE);
            leftCloseIcon.setOnClickListener(this);
            // Example at 3 px per dp on a 1080 by 2340 px screen: minSide is 1080, width is 1005,
            // and height is the smaller of 960 and 1050, so 960.
            height = Math.min(minSide - DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, dpHeight));
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            leftCloseIcon.setVisibility(GONE);
            bottomCloseIcon.setVisibility(VISIBLE);
            bottomCloseIcon.setOnClickListener(this);
            // Same screen in portrait: width is the smaller of 1080 minus 180 and 1005, so 900,
            // and height is 1050.
            width = Math.min(minSide - DensityUtils.dpToPx(context, 60), width);
            height = DensityUtils.dpToPx(context, dpHeight);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
    }

    public void showBingo() {
        // Built on first use; otherwise it is told it is being shown again before it becomes
        // current.
        if (bingoView == null) {
            bingoView = new BingoListView(context, this);
        } else {
            bingoView.onShow();
        }
        showView(bingoView);
    }


    public void showGame() {
        if (gameView == null) {
            gameView = new GameView(context, this);
        } else {
            gameView.onShow();
        }
        showView(gameView);
    }

    public void showAccount() {
        // Account and red-packet pages are built fresh each time, and showView destroys them when
        // another page replaces them.
        showView(new AccountView(context, this));
    }

    public void showRedpack() {
        showView(new RedpackView(context, this));
    }

    /**
     * Closes the panel and brings the ball back, as the close icons do.
     */
    public void dismiss() {
        BallManager.dismissContainer();
        BallManager.restoreBall();
    }

    /**
     * Returns to the bingo tab, where the pay pages that come back this way (the gold-coin top-up)
     * were opened.
     */
    public void goBack() {
        showBingo();
    }

    /**
     * Called when the container is detached. Drops the current view and both cached views, each
     * once.
     */
    public void releaseViews() {
        if (currentView != null && currentView != bingoView && currentView != gameView) {
            currentView.onDestroy();
            currentView = null;
        }
        if (bingoView != null) {
            bingoView.onDestroy();
            bingoView = null;
        }
        if (gameView != null) {
            gameView.onDestroy();
            gameView = null;
        }
    }

    /**
     * Null is ignored. An outgoing BingoListView or GameView is kept so its cached instance can be
     * shown again, and gets onHide. Any other view is destroyed.
     */
    public void showView(BallBaseView view) {
        if (view == null) {
            return;
        }
        if (currentView != null) {
            if (currentView instanceof BingoListView) {
                currentView.onHide();
            } else if (currentView instanceof GameView) {
                currentView.onHide();
            } else {
                currentView.onDestroy();
                currentView = null;
            }
        }
        currentView = view;
        // removeAllViews detaches the outgoing page, so a cached bingo or game page has no parent
        // when it is added again later.
        container.removeAllViews();
        container.addView(currentView);
    }

    @Override
    public void onClick(View view) {
        // Each tab branch returns early when that tab is already selected, so tapping the current
        // tab again neither rebuilds nor reloads its page; otherwise it moves the selected label
        // and then shows the page.
        if (view == giftTab) {
            int index = tabLayouts.indexOf(giftTab);
            if (selectedIndex == index) {
                return;
            }
            tabTexts.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabTexts.get(selectedIndex).setSelected(true);
            showRedpack();
        } else if (view == bingoTab) {
            int index = tabLayouts.indexOf(bingoTab);
            if (selectedIndex == index) {
                return;
            }
            tabTexts.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabTexts.get(selectedIndex).setSelected(true);
            showBingo();
        } else if (view == accountTab) {
            int index = tabLayouts.indexOf(accountTab);
            if (selectedIndex == index) {
                return;
            }
            tabTexts.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabTexts.get(selectedIndex).setSelected(true);
            showAccount();
        } else if (view == serviceTab) {
            int index = tabLayouts.indexOf(serviceTab);
            if (selectedIndex == index) {
                return;
            }
            tabTexts.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabTexts.get(selectedIndex).setSelected(true);
            // The service page is built fresh each time and destroyed by showView when it is left.
            FloatCustomerView floatCustomerView = new FloatCustomerView(context, this);
            showView(floatCustomerView);
        } else if (view == gameTab) {
            int index = tabLayouts.indexOf(gameTab);
            if (selectedIndex == index) {
                return;
            }
            tabTexts.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabTexts.get(selectedIndex).setSelected(true);
            showGame();
        } else if (view == leftCloseIcon) {
            // Both close icons do what dismiss does: close the panel, then show the ball again.
            BallManager.dismissContainer();
            BallManager.restoreBall();
        } else if (view == bottomCloseIcon) {
            BallManager.dismissContainer();
            BallManager.restoreBall();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

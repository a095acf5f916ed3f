/*
 * Extends SmartRefreshLayout for pull-to-refresh and load-more, with auto load-more turned off in
 * the constructor. The scroll check asks a WebView child whether it can still scroll, so a pull
 * starts only at the ends of the page. complete ends whichever action is running, based on the
 * layout's current state.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.footer.ClassicsFooter;

public class SmartRefreshView extends SmartRefreshLayout {
    public SmartRefreshView(Context context) {
        this(context, null);
    }

    public SmartRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableAutoLoadMore(false);
    }

    public static void init() {
        // Writes a static field of ClassicsFooter, so the text applies to every ClassicsFooter in
        // the process, not to one view.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "到底啦";
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean canScroll;
        View target = getChildAt(0);
        // For a WebView, scrolling up is allowed while scrollY > 0. Scrolling down is allowed
        // while the view's bottom (scrollY plus its height) is above the end of the page (content
        // height times scale).
        if (target instanceof WebView) {
            if (direction < 0) {
                canScroll = target.getScrollY() > 0;
            } else {
                canScroll = target.getScrollY() + target.getMeasuredHeight() < ((WebView) target).getContentHeight() * ((WebView) target).getScale();
            }
            return canScroll;
        }
        // Any other kind of first child uses the support library's generic scroll check.
        return ViewCompat.canScrollVertically(target, direction);
    }

    public void complete() {
        // A load-more in progress is ended with finishLoadMore; every other state goes to
        // finishRefresh.
        if (mState == RefreshState.Loading) {
            finishLoadMore();
        } else {
            finishRefresh();
        }
    }

    public boolean isRefreshEnable() {
        return mEnableRefresh;
    }
}

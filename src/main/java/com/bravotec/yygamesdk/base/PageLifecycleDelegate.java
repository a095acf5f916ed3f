package com.bravotec.yygamesdk.base;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Turns a fragment's lifecycle into PageLifecycle calls. A page that is not lazy loads as soon as
 * its activity is created; a lazy page loads when it is first shown (not hidden, visible to the
 * user). Loading (onLoadData, then onRetry) happens once.
 */
public class PageLifecycleDelegate {
    private final BaseFragment page;
    private boolean created;
    private boolean loaded;

    public PageLifecycleDelegate(BaseFragment page) {
        this.page = page;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        created = true;
        if (!page.isLazyLoad() || isShown()) {
            load();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
        if (isShown()) {
            page.onPageVisible();
        }
    }

    public void onPause() {
        if (isShown()) {
            page.onPageInvisible();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        changeVisibility(!hidden);
    }

    public void onUserVisibleHint(boolean isVisibleToUser) {
        changeVisibility(isVisibleToUser);
    }

    public void onDestroy() {
        created = false;
    }

    private void changeVisibility(boolean visible) {
        if (!created) {
            return;
        }
        if (visible && isShown()) {
            if (page.isLazyLoad()) {
                load();
            }
            page.onPageVisible();
        } else if (!visible) {
            page.onPageInvisible();
        }
    }

    private boolean isShown() {
        return page.getUserVisibleHint() && !page.isHidden();
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        page.onLoadData();
        page.onRetry();
    }
}

package com.bravotec.yygamesdk.base;

/**
 * What a page is told by PageLifecycleDelegate.
 */
public interface PageLifecycle {
    /** The page came on screen. */
    void onPageVisible();

    /** The page left the screen. */
    void onPageInvisible();

    /** First show: read the arguments. */
    void onLoadData();

    /** First show, after onLoadData: bind the views and start the page's work. */
    void onRetry();
}

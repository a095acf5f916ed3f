/*
 * Throttles repeated clicks on one view, keeping its state in static fields shared by every caller
 * in the process.
 */
package com.bravotec.yygamesdk.util;

import android.view.View;

public class ClickUtils {

    private static long CLICK_INTERVAL = 600;
    private static long lastClickTime;
    private static View lastClickView;

    /**
     * A click on a different view from the last one is always allowed and restarts the clock. With
     * interval 600 on one view, clicks at 0 and 400 ms give true then false. A rejected click does
     * not move lastClickTime, so a click at 700 ms is allowed.
     */
    public static boolean isClickAllowed(View view, long interval){
        if (lastClickView != view) {
            lastClickView = view;
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        long curtime = System.currentTimeMillis();
        if (curtime - lastClickTime < interval)
            return false;
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    public static boolean isClickAllowed(View view){
        return isClickAllowed(view, CLICK_INTERVAL);
    }
}

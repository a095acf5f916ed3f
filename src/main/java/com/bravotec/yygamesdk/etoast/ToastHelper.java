package com.bravotec.yygamesdk.etoast;

import android.content.Context;

/**
 * Holds the application context so that toasts outlive the page that shows them.
 */
public class ToastHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext(Context fallback) {
        return appContext != null ? appContext : fallback.getApplicationContext();
    }
}

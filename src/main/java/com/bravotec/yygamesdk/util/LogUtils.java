/*
 * Thin wrappers over android.util.Log: the one-argument overloads log under a fixed tag, the
 * others under the caller's tag.
 */
package com.bravotec.yygamesdk.util;

import android.util.Log;

public class LogUtils {
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
    public static void logError(String msg) {
        Log.e("DemoSdk", msg);
    }
    public static void logInfo(String msg) {
        Log.i("DemoSdk", msg);
    }
}

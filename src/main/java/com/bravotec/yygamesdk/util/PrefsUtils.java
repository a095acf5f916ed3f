/*
 * Reads and writes typed values in one private SharedPreferences file named "config". Every setter
 * saves with commit, which writes synchronously on the calling thread before returning. Payment
 * totals and a per-user queried flag are stored under the uid plus a suffix, so each uid has its
 * own entries.
 */
package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static String PREF_NAME = "config";
    private static int PREF_MODE = Context.MODE_PRIVATE;

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, PREF_MODE);
        // A missing key returns an empty string, not null.
        return prefs.getString(key, "");
    }
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, PREF_MODE).edit();
        editor.putString(key, value);
        // commit returns whether the write succeeded, and that result is not passed back to the
        // caller.
        editor.commit();
    }

    public static float getFloat(Context context, String key, float defVal) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, PREF_MODE);
        return prefs.getFloat(key, defVal);
    }
    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, PREF_MODE).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long defVal) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, PREF_MODE);
        return prefs.getLong(key, defVal);
    }
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, PREF_MODE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, PREF_MODE);
        return prefs.getBoolean(key, defVal);
    }
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, PREF_MODE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Reads the stored total, adds amount, and writes the sum back. The key is uid plus "paycount",
     * so uid "42" uses "42paycount". Example: stored 6.0 plus 30.0 writes 36.0.
     */
    public static void addPayCount(Context context, String uid, float amount) {
        float total = getPayCount(context, uid);
        putFloat(context, uid + "paycount", amount + total);
    }
    public static float getPayCount(Context context, String uid) {
        // A uid with no stored total reads as 0.
        return getFloat(context, uid + "paycount", 0);
    }
    public static void setPayCount(Context context, String uid, float amount) {
        putFloat(context, uid + "paycount", amount);
    }



    /**
     * Returns false until markPayQueried is called for this uid; nothing in this class sets the
     * flag back to false.
     */
    public static boolean isPayQueried(Context context, String uid) {
        return getBoolean(context, uid + "payquery", false);
    }
    public static void markPayQueried(Context context, String uid) {
        putBoolean(context, uid + "payquery", true);
    }

}

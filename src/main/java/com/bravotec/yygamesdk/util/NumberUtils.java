/*
 * The methods keep no state; getMacAddress and getDeviceIds turn an id the device will not give
 * into an empty string.
 */
package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.List;

/**
 * Number parsing and masking, and the device and app helpers the SDK's screens use.
 */
public class NumberUtils {

    /**
     * Surrounding spaces are trimmed. Null, text that is not a number, and values outside the int
     * range such as "3000000000" all give defaultValue, because trim's NullPointerException and
     * NumberFormatException are both caught.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }

    /**
     * 身份证号只显示前4位和后4位
     */
    public static String formatIdNo(String idNo) {
        // Up to 8 characters are returned as they are, since nothing would be left between the
        // first and last four.
        if (idNo == null || idNo.length() <= 8) {
            return idNo;
        }
        // The stars fill the gap but stop at 10: an 18-character number gets 10 stars and keeps
        // its length, a 12-character one gets 4, and a 20-character one is shortened to 18.
        return idNo.substring(0, 4) + "**********".substring(0, Math.min(10, idNo.length() - 8)) + idNo.substring(idNo.length() - 4);
    }

    /**
     * 手机号中间4位显示为*
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps indexes 0 to 2 and everything from index 7 on, so an 11-digit number shows its
        // first 3 and last 4; longer input keeps its whole tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The Wi-Fi MAC address, "" when the device does not give it.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives
                // "ff"), joined by colons.
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * {imei, mac, androidId}; an id the device withholds is "".
     */
    public static String[] getDeviceIds(Context context) {
        String imei = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service also lands in the catch, because the resulting
            // NullPointerException is a RuntimeException.
            imei = telephony.getDeviceId();
        } catch (RuntimeException e) {
            // 无权限或无电话功能
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{imei == null ? "" : imei, getMacAddress(context), androidId == null ? "" : androidId};
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher entry; nothing is started then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the download address in the browser.
     */
    public static void downloadApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

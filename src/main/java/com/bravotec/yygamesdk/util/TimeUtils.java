/*
 * Formats millisecond timestamps with a caller-supplied SimpleDateFormat pattern, in the device's
 * default time zone and locale.
 */
package com.bravotec.yygamesdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 毫秒时间戳转指定时间格式
     */
    public static String formatMillis(long time, String pattern) {
        // A new formatter is made on each call, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 获得当前时间，按指定格式输出
     *
     * @param pattern 日期格式
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }
}

/*
 * Validates 18-character resident ID numbers and derives an age from them. isValidIdCard runs four
 * checks in order: trimmed length, the first 17 characters being digits, the birth date in
 * characters 7 to 14, and the last character against a check code from a weighted digit sum modulo
 * 11. getAge reads the same birth field without validating it.
 */
package com.bravotec.yygamesdk.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardUtils {
    /**
     * CHECK_CODES is indexed by the weighted sum modulo 11; WEIGHTS holds one weight for each of
     * the first 17 digits.
     */
    public static final String[] CHECK_CODES;
    public static final String[] WEIGHTS;
    /** 最小生年月日 1900-01-01（东八区） */
    private static final Date MIN_BIRTH_DATE;
    static {
        CHECK_CODES = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        WEIGHTS = new String[]{"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2"};
        MIN_BIRTH_DATE = new Date(-2209017600000L);
    }
    /**
     * Subtracting 48, the character code of '0', turns each digit character into its value.
     * Example: a weighted sum of 35 gives 35 % 11 = 2, which selects "X". The caller must already
     * have checked that the first 17 characters are digits.
     */
    private static String calcCheckCode(CharSequence idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - 48) * Integer.parseInt(WEIGHTS[i]);
        }
        return CHECK_CODES[sum % 11];
    }
    private static Date parseBirthDate(String idCard) {
        Date date;
        try {
            // Any parse failure becomes a RuntimeException, which isValidIdCard catches and turns
            // into false.
            date = birthFormat().parse(extractBirthString(idCard));
        } catch (Exception e) {
            throw new RuntimeException("身份证的出生日期无效");
        }
        return new Date(date.getTime());
    }
    /**
     * 提取生日的日期字符串
     */
    private static String extractBirthString(String idCard) {
        return idCard.substring(6, 14);
    }

    /**
     * 18位数字：前1～2位为省、自治区、直辖市代码；3～4位为地级市、盟、自治州代码；5～6位为县、县级市、区代码；7～14位为出生年、月、日；15～17位为顺序号，其中17位男为单数，女为双数；第18位为校检码
     */
    public static boolean isValidIdCard(String idCard) {
        // idCard must be non-null. Trimming happens before the length check, so surrounding
        // whitespace is accepted.
        String trimmed = idCard.trim();
        //校验身份证：长度
        if (trimmed.length() != 18) {
            return false;
        }

        //校验身份证：前17位是否为数字
        for (int index = 0; index < 17; index++) {
            char charValue = trimmed.charAt(index);
            if (charValue < '0' || charValue > '9') {
                return false;
            }
        }

        //校验身份证：出生日期是否有效
        try {
            Date birthDate = parseBirthDate(trimmed);
            if (birthDate == null) {
                return false;
            }
            // The date must be strictly before now and strictly after MIN_BIRTH_DATE, so
            // MIN_BIRTH_DATE itself fails.
            if (!birthDate.before(new Date())) {
                return false;
            }
            if (!birthDate.after(MIN_BIRTH_DATE)) {
                return false;
            }
            // The date is formatted back and compared with the original text. The default
            // SimpleDateFormat is lenient and rolls an impossible day such as month 02 day 30 into
            // the next month, so the reformatted string differs and the number is rejected.
            if (!extractBirthString(trimmed).equals(birthFormat().format(birthDate))) {
                return false;
            }
        } catch (Exception e){
            return false;
        }

        //校验身份证：校验码是否正确
        if (!calcCheckCode(trimmed).equals(String.valueOf(trimmed.charAt(17)))) {
            return false;
        }
        return true;
    }
    private static SimpleDateFormat birthFormat() {
        // A new formatter on each call, in the device's default time zone, so no SimpleDateFormat
        // instance (a class that is not thread-safe) is shared between calls.
        return new SimpleDateFormat("yyyyMMdd");
    }
    /**
     * 获取用户年龄
     */
    public static int getAge(String idCard) {
        //本地的时间
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH);

        // A null or empty idCard returns 0. A non-empty idCard shorter than 14 characters throws
        // from substring.
        int age = 0;
        if (!TextUtils.isEmpty(idCard)) {
            //用户的生日日期字符串
            String birthString = idCard.substring(6, 14);

            int birthYear = 0;
            int birthMonth = 0;
            int birthDay = 0;
            //身份证日期为8位时才解析出生年、月、日
            if (!TextUtils.isEmpty(birthString) && birthString.length() == 8) {
                String year = birthString.substring(0, 4);
                String month = birthString.substring(4, 6);
                String day = birthString.substring(6, 8);

                birthYear = Integer.valueOf(year);
                birthMonth = Integer.valueOf(month);
                birthDay = Integer.valueOf(day);
            }

            // Age is the difference in years, minus one when this year's birthday has not yet
            // come. Example: birth month 5, day 20, with today month 5, day 19, gives yearNow -
            // birthYear - 1. Characters that are not digits make Integer.valueOf throw.
            age = yearNow - birthYear;
            //若月份大于当前月,或者月份等于当前月但日期大于当前日,age = age - 1,否则age的值不变
            if (birthMonth > monthNow || (birthMonth == monthNow && birthDay > dayOfMonthNow)) {
                age--;
            }
        }
        return age;
    }
}

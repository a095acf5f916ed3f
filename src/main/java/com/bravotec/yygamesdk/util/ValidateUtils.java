/*
 * Input helpers: an EditText filter setup, plus regex checks for mobile numbers and for any
 * pattern.
 */
package com.bravotec.yygamesdk.util;

import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
    public static void setInputFilters(EditText editText, int maxLength) {
        InputFilter[] inputFilters;
        // Slot 0 always holds the regex filter, and slot 1 holds the length filter only when
        // maxLength is positive, so 0 or a negative value means no length limit.
        if(maxLength > 0) {
            inputFilters = new InputFilter[2];
            inputFilters[1] = new InputFilter.LengthFilter(maxLength);
        } else {
            inputFilters = new InputFilter[1];
        }

        // The pattern covers the Unicode range U+4E00 to U+9FA5, the common CJK ideographs.
        inputFilters[0] = new RegexInputFilter("[\\u4E00-\\u9FA5]+");
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setFilters(inputFilters);
    }
    public static boolean isMobileNumber(String phoneNumber) {
        try{
            // matches() requires the whole string to match: "1" followed by exactly ten digits, 11
            // characters in all. A null number throws inside matcher, and the catch turns that
            // into false.
            String regex = "[1]\\d{10}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(phoneNumber);
            return matcher.matches();
        }catch (Throwable e){
            return false;
        }
    }

    public static boolean matchesRegex(String input, String regex) {
        // The regex is compiled on each call and must match the whole input; a malformed regex
        // throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
}

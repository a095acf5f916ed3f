/*
 * Filters typed or pasted text one character at a time against the regex, so the pattern should
 * describe a single character, such as "[0-9]"; characters that fail are dropped.
 */
package com.bravotec.yygamesdk.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps only the typed characters that match the pattern.
 */
public class RegexInputFilter implements InputFilter {
    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            String c = String.valueOf(source.charAt(i));
            if (pattern.matcher(c).matches()) {
                kept.append(c);
            }
        }
        // Returning null keeps the change exactly as typed, spans included; only when a character
        // was dropped is the shorter text used, for example "a1b" with "[0-9]" becomes "1".
        return kept.length() == end - start ? null : kept;
    }
}

package com.torvato.sdk.confuse.crypto;

import android.util.Base64;

/**
 * Base64 for TokenCodec. decode takes input with or without its '=' padding.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        int end = data.length();
        while (end > 0 && data.charAt(end - 1) == '=') {
            end--;
        }
        return Base64.decode(data.substring(0, end), Base64.DEFAULT);
    }
}

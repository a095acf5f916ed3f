/*
 * Wraps TokenCodec with a URL-safe character set, and with a key looked up from GameKeyProvider
 * for the given Context.
 */
package com.torvato.sdk.confuse.crypto;

import android.content.Context;

import com.torvato.sdk.confuse.key.GameKeyProvider;

public class CipherFacade {

  public static String decode(String data, String key){
    return TokenCodec.decode(data, key);
  }
  public static String decodeUrlSafe(String data, String key){
    // Maps '_' and '-' back to '/' and '+'; the stripped '=' padding is not restored here but
    // retried inside TokenCodec.decode, and the salt's lowercase letters and digits are
    // unaffected.
    return TokenCodec.decode(data.replaceAll("_", "/").replaceAll("-", "\\+"), key);
  }

  public static String encode(String data, String key){
    return TokenCodec.encode(data, key);
  }
  public static String encodeUrlSafe(String data, String key){
    return TokenCodec.encode(data, key).replaceAll("=", "").replaceAll("/", "_").replaceAll("\\+","-");
  }

  public static String decodeWithGameKey(Context context, String data){
    return decodeUrlSafe(data, GameKeyProvider.getGameKey(context));
  }
  public static String encodeWithGameKey(Context context, String data){
    return encodeUrlSafe(data, GameKeyProvider.getGameKey(context));
  }
}

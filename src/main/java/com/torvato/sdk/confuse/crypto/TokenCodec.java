/*
 * Encrypts and decrypts strings with a salted RC4 stream keyed by MD5 digests of the key, and adds
 * a 16-character checksum that decode verifies. encode builds a key for each call from a random
 * 4-character salt and writes that salt in front of the ByteEncoder output. decode reads the salt
 * back from the first 4 characters to rebuild the same key. Exceptions yield an empty string.
 */
package com.torvato.sdk.confuse.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Simple RC4 encoder implementation.
 *
 */
public class TokenCodec {
  /**
   * A non-negative len takes up to len characters from offset, and a negative len takes that many
   * ending at offset, clamped at 0. A negative offset shortens len and counts from the start. For
   * example, on "abcdef", (4,-2) gives "cd", (-2,5) gives "abc", and a start past the end gives
   * "".
   */
  private static String safeSubstring(String text, int offset, int len){
    if(offset>=0){
      int start=offset;
      if(len<0){
        //contract len only for back
        len*=-1;
        int calc = offset - len;
        if(calc<0){
          len=offset;
          start = 0;
        }else{
          start = calc;
        }
      }
      if(start>text.length() ) return "";
      int last = start + ((text.length()-start)<len ? text.length()-start : len);
      //return last str
      return text.substring(start, last);
    }else{
      if (len<0) return "";
      len +=offset;
      if(len<=0) return "";
      int last = (text.length()<len ? text.length() : len);
      return text.substring(0, last);
    }
  }

  static public String encode(String src, String key) {
    if(src==null || key==null) return "";
    try{
      String keyHash = md5Hex(key);
      // keyHash is 32 hex characters; its two 16-character halves are hashed into baseKey and
      // checkKey, so cryptKey ends up as 64 hex characters.
      String baseKey = md5Hex(safeSubstring(keyHash,0,16));
      String checkKey = md5Hex(safeSubstring(keyHash,16,16));
      String salt = randomString(4);
      String cryptKey = baseKey + md5Hex(baseKey + salt);
      // The plaintext is 10 zero characters, then 16 hex characters of MD5(src + checkKey), then
      // src; this is why decode checks offset 10 and takes the text from offset 26.
      String plain = "0000000000" + safeSubstring(md5Hex(src + checkKey), 0, 16) + src;
      return salt + ByteEncoder.encode(rc4(plain.getBytes("UTF-8"),cryptKey));
    }catch(Exception ex){
      return "";
    }

  }

  private static String substringFrom(String text, int offset) {

    // Passing the full text length as len always reaches the end, since no remainder after offset
    // can be longer.
    return safeSubstring(text,offset,text.length());
  }

  private static byte[] initSbox(byte[] key, int nBox) {
    byte s[] = new byte[nBox];
    for (int i = 0; i < nBox; i++) {
      s[i] = (byte) i;
    }
    int j = 0;
    for (int i = 0; i < nBox; i++) {
      // rc4 only receives cryptKey, whose hex-digit bytes are all positive, so adding them as
      // signed bytes keeps j non-negative.
      j = (j+toUnsigned(s[i])+key[i % key.length]) % nBox;
      byte swap = s[i];
      s[i]= s[j];
      s[j] = swap;
    }
    return s;
  }

  private static String randomString(int len)
  {
    char alphabet[]= new char[]{ 'a','b','c','d','e','f','g','h','j','k','l','m','n','o','p','q','r','s','t',
        'u','v','w','x','y','z','0','1','2','3','4','5','6','7','8','9'};
    int sz=alphabet.length;
    String ret="";
    SecureRandom rnd=new SecureRandom();
    for(int i=0; i<len;i++ )
    {
      ret += alphabet[Math.abs(rnd.nextInt(sz))];
    }
    return ret;
  }

  /**
   *
   * @param src
   * must starts with actual 4bytes head
   */
  static public String decode(String src, String key) {
    if(src==null || key==null) return "";
    try {
      String keyHash = md5Hex(key);
      String baseKey = md5Hex(safeSubstring(keyHash,0,16));
      String checkKey = md5Hex(safeSubstring(keyHash,16,16));
      String salt = safeSubstring(src, 0, 4);
      String cryptKey = baseKey + md5Hex(baseKey + salt);

      byte[] tempData =  ByteEncoder.decode(substringFrom(src, 4));

      String resultTemp = new String(rc4(tempData, cryptKey));
      // The checksum at characters 10 to 25 must equal the first 16 hex characters of MD5(message
      // + checkKey); a wrong key or damaged input fails here.
      if (safeSubstring(resultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(resultTemp,26) + checkKey),0,16))) {

        return substringFrom(resultTemp,26);
      }
      
      // Retries with one and then two '=' appended, to match input whose padding was stripped by
      // CipherFacade.encodeUrlSafe.
      String extendedSrc=src+"=";
      byte[] extTempData=ByteEncoder.decode(substringFrom(extendedSrc, 4));

      String extResultTemp =new String( rc4(extTempData, cryptKey));
      if (safeSubstring(extResultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(extResultTemp,26) + checkKey),0,16)) ){
        return substringFrom(extResultTemp,26);
      }

      extendedSrc=src+"==";
      extTempData=ByteEncoder.decode(substringFrom(extendedSrc, 4));

      extResultTemp =new String( rc4(extTempData, cryptKey));
      
      if (safeSubstring(extResultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(extResultTemp,26) + checkKey),0,16)) ){
        return substringFrom(extResultTemp,26);
      }
      
      // checksum mismatch for every padding variant
      return "2";
    }catch(Exception ex){
      return "";
    }
  }

  private static byte[] rc4(byte[] input, String key) {
	if(input==null || key==null) return null;
    byte[] output = new byte[input.length];
    byte[] keyBytes = key.getBytes();
    byte[] s = initSbox(keyBytes, 256);
    int j = 0;
    int t = 0;
    for (int i = 0; i < input.length; i++) {
      // j steps by one and t accumulates s[j], both modulo 256; after the swap, the byte at
      // s[j]+s[t] is the keystream XORed into the input.
      j = j + 1;
      j = j % s.length;

      t = (t+toUnsigned(s[j]))% s.length;

      byte swap = s[j];
      s[j]= s[t];
      s[t] = swap;

      output[i] = (byte)(input[i] ^ s[(toUnsigned(s[j]) + (toUnsigned(s[t]))) % s.length]);
    }

    return output;
  }

  private static String md5Hex(String text) {
    StringBuffer sb = new StringBuffer();
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The result is 32 lowercase hex characters, with single-digit bytes zero-padded to two
      // characters.
      byte[] secretBytes = md.digest(text.getBytes());
      for (int i = 0; i < secretBytes.length; i++) {
        String hex = Integer.toHexString(0xFF & secretBytes[i]);
        if (hex.length() == 1) {
          hex = '0' + hex;
        }
        sb.append(hex);
      }
    } catch (NoSuchAlgorithmException e) {
    }
    return sb.toString();
  }
  
  private static int toUnsigned(byte a){
    // Maps a signed byte into 0..255; for example, -1 becomes 255.
    return (a+256)%256;
  }
}

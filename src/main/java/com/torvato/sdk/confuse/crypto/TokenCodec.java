package com.torvato.sdk.confuse.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Simple RC4 encoder implementation.
 *
 */
public class TokenCodec {
  private static String safeSubstring(String totest, int offset, int len){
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
      if(start>totest.length() ) return "";
      int last = start + ((totest.length()-start)<len ? totest.length()-start : len);
      //return last str
      return totest.substring(start, last);
    }else{
      if (len<0) return "";
      len +=offset;
      if(len<=0) return "";
      int last = (totest.length()<len ? totest.length() : len);
      return totest.substring(0, last);
    }
  }

  static public String encode(String src, String key) {
    if(src==null || key==null) return "";
    try{
      String mod = md5Hex(key);
      String key1 = md5Hex(safeSubstring(mod,0,16));
      String key2 = md5Hex(safeSubstring(mod,16,16));
      String key3 = randomString(4);
      String key4 = key1 + md5Hex(key1 + key3);
      String tosign = "0000000000" + safeSubstring(md5Hex(src + key2), 0, 16) + src;
      String ret=key3 + ByteEncoder.encode(rc4(tosign.getBytes("UTF-8"),key4));
      return ret;
    }catch(Exception ex){
      return "";
    }

  }

  private static String substringFrom(String totest, int offset) {

    return safeSubstring(totest,offset,totest.length());
  }

  private static byte[] initSbox(byte[] key, int nBox) {
    byte s[] = new byte[nBox];
    for (int i = 0; i < nBox; i++) {
      s[i] = (byte) i;
    }
    int j = 0;
    for (int i = 0; i < nBox; i++) {
      j = (j+toUnsigned(s[i])+key[i % key.length]) % nBox;
      byte swap = s[i];
      s[i]= s[j];
      s[j] = swap;
    }
    return s;
  }

  private static String randomString(int len)
  {
    char kind[]= new char[]{ 'a','b','c','d','e','f','g','h','j','k','l','m','n','o','p','q','r','s','t',
        'u','v','w','x','y','z','0','1','2','3','4','5','6','7','8','9'};
    int sz=kind.length;
    String ret="";
    SecureRandom rnd=new SecureRandom();
    for(int i=0; i<len;i++ )
    {
      ret += kind[Math.abs(rnd.nextInt(sz))];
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
      String mod = md5Hex(key);
      String key1 = md5Hex(safeSubstring(mod,0,16));
      String key2 = md5Hex(safeSubstring(mod,16,16));
      String key3 = safeSubstring(src, 0, 4);
      String key4 = key1 + md5Hex(key1 + key3);

      byte[] tempData =  ByteEncoder.decode(substringFrom(src, 4));

      String resultTemp = new String(rc4(tempData, key4));
      if (safeSubstring(resultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(resultTemp,26) + key2),0,16))) {

        return substringFrom(resultTemp,26);
      }
      
      String extendedSrc=src+"=";
      byte[] extTempData=ByteEncoder.decode(substringFrom(extendedSrc, 4));

      String extResultTemp =new String( rc4(extTempData, key4));
      if (safeSubstring(extResultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(extResultTemp,26) + key2),0,16)) ){
        return substringFrom(extResultTemp,26);
      }

      extendedSrc=src+"==";
      extTempData=ByteEncoder.decode(substringFrom(extendedSrc, 4));

      extResultTemp =new String( rc4(extTempData, key4));
      
      if (safeSubstring(extResultTemp,10,16).equals(safeSubstring(md5Hex(substringFrom(extResultTemp,26) + key2),0,16)) ){
        return substringFrom(extResultTemp,26);
      }
      
      // checksum mismatch for every padding variant
      return "2";
    }catch(Exception ex){
      return "";
    }
  }

  private static byte[] rc4(byte[] input, String mKkey) {
	if(input==null || mKkey==null) return null;
    byte[] output = new byte[input.length];
    byte[] myKey = mKkey.getBytes();
    byte[] s = initSbox(myKey, 256);
    int j = 0;
    int t = 0;
    for (int i = 0; i < input.length; i++) {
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

  private static String md5Hex(String str) {
    StringBuffer sb = new StringBuffer();
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] secretBytes = md.digest(str.getBytes());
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
    return (a+256)%256;
  }
}

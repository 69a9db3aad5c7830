/*
 * Turns hex strings of NFC commands into short or byte arrays, two hex digits per element, and
 * logs each command through LogManager; IboxpayDataStringToShort first puts a header carrying the
 * payload length in front of the payload.
 */
package com.dratatix.heb.zhidabus.nfc.util;

/**
 *
 * @Describe NFC 指令数据转换
 *
 */

public class NfcSendUtil {

  /**
   * String 转 short
   *
   * @param str 转换String
   */
  public static short[] stringToShort(String str) {
    // An odd-length string loses its last digit, and any non-hex pair makes parseInt throw
    // NumberFormatException.
    short[] data = new short[str.length() / 2];
    for (int i = 0; i < str.length() / 2; i++) {
      String temp = str.substring(i * 2, i * 2 + 2);
      // Each pair gives 0 to 255, which a short keeps as is; the byte cast in stringToByte instead
      // turns "80" to "FF" into negatives, so "FF" becomes -1.
      data[i] = (short) Integer.parseInt(temp, 16);
    }
    return data;
  }

  /**
   * String 转 byte
   *
   * @param str 转换String
   */
  public static byte[] stringToByte(String str) {
    byte[] data = new byte[str.length() / 2];
    for (int i = 0; i < str.length() / 2; i++) {
      String temp = str.substring(i * 2, i * 2 + 2);
      data[i] = (byte) Integer.parseInt(temp, 16);
    }
    return data;
  }




  /**
   * 通过ibox进行的nfc加密方式的特殊处理
   *
   * @param str 转换String
   */
  public static short[] IboxpayDataStringToShort(String str) {
    String result;
    // Payload length in bytes as unpadded lowercase hex, so a 20-digit payload gives "a".
    String size = Integer.toHexString(str.length() / 2);
    result = "07";
    // Example: payload "A1B2" gives size "2", and result grows "07", "070", "07000", "070002",
    // then "070002A1B2", which converts to 07 00 02 A1 B2.
    if (size.length() == 1) {
      result += "0";
    }
    result += "00";
    result += size;
    result += str;
    short[] data = stringToShort(result);
    LogManager.println("当前指令" + result);
    return data;
  }



  /**
   * NFC send
   *
   * @param str 转换String
   */
  public static byte[] NfcDataToByte(String str) {
    String size = Integer.toHexString(str.length() / 2);

    byte[] data = stringToByte(str);
    LogManager.println("当前指令" + str);
    return data;
  }

}

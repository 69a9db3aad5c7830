package com.dratatix.heb.zhidabus.nfc.util;

/**
 *
 * @Describe 控制台打印日志
 *
 */

public class LogManager {

  /**
   * 控制是否显示控制台日志 * true 为调用打印 false 为不调用打印
   */
  private static boolean isShowLog = true;

  /**
   * 控制台打印输出方式（带标识）
   *
   * @param tag 打印标识
   * @param str 打印内容
   */
  public static void println(String tag, String str) {
    if (isShowLog) {
      System.out.println("@@@@@   " + tag + "  " + str);
    }
  }

  /**
   * 控制台打印输出方式
   *
   * @param str 打印内容
   */
  public static void println(String str) {
    if (isShowLog) {
      System.out.println("@@@@@     " + str);
    }
  }
}

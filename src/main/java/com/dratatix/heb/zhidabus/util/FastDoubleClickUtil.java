/*
 * Returns true when called within 1000 ms of the last accepted call; only accepted calls, which
 * return false, update the shared time.
 */
package com.dratatix.heb.zhidabus.util;

public class FastDoubleClickUtil {
    private static long lastclickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastclickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastclickTime = time;
        return false;

    }
}

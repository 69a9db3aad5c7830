package com.xw.vehicle.mgr.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond times in the device time zone. A time of 0 or less means "not set"
 * and gives "".
 */
public class DateTimeUtils {

    /**
     * yyyy-MM-dd HH:mm, e.g. "2024-03-05 08:30".
     */
    public static String parseDatetime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The month a monthly ticket is valid for, e.g. "2024年03月".
     */
    public static String parseDatetimeYearMonth(long millis) {
        return format(millis, "yyyy年MM月");
    }

    /**
     * yyyy-MM-dd.
     */
    public static String getDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * The picked date as yyyy-MM-dd, the form birthdays are sent and shown in.
     */
    public static String getDatetime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static String format(long millis, String pattern) {
        if (millis <= 0) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}

package com.xw.vehicle.mgr.common.util;

import android.content.Context;

import java.util.Locale;

/**
 * Money is carried in fen (1/100 yuan), distances in metres.
 */
public class Units {

    private static final String RMB = "¥";

    /**
     * 1250 fen gives "¥12.50".
     */
    public static String formatPriceFenToRmb(Context context, double fen) {
        return RMB + yuan(fen);
    }

    /**
     * A balance, with a space after the sign: 1250 fen gives "¥ 12.50".
     */
    public static String formatPriceFenToRmbInterval(Context context, double fen) {
        return RMB + " " + yuan(fen);
    }

    /**
     * 1250 fen gives "12.50元".
     */
    public static String formatPriceFenToYuan(Context context, double fen) {
        return yuan(fen) + "元";
    }

    /**
     * An amount already in yuan: 12.5 gives "¥12.50".
     */
    public static String wrapRmbPrice(Context context, double yuan) {
        return RMB + String.format(Locale.CHINA, "%.2f", yuan);
    }

    /**
     * 12500 metres give "12.5"; whole kilometres drop the decimal, 3000 gives "3".
     */
    public static String formatMeterToKM(double meters) {
        double km = Math.round(meters / 100d) / 10d;
        return km == Math.floor(km) ? String.valueOf((long) km) : String.valueOf(km);
    }

    /**
     * A trip duration in minutes as whole minutes: "35" or "35.4" give "35". A duration written
     * as "H:mm" is turned into minutes ("1:05" gives "65"). Empty or unreadable gives "0".
     */
    public static String formatElapsedTime(String elapsedTime) {
        if (elapsedTime == null || elapsedTime.trim().isEmpty()) return "0";
        String t = elapsedTime.trim();
        try {
            if (t.contains(":")) {
                String[] parts = t.split(":");
                return String.valueOf(Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()));
            }
            return String.valueOf(Math.round(Double.parseDouble(t)));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static String yuan(double fen) {
        return String.format(Locale.CHINA, "%.2f", fen / 100d);
    }
}

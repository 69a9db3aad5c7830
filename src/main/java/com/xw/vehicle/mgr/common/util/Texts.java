package com.xw.vehicle.mgr.common.util;

import java.util.List;

public class Texts {

    /**
     * Joins the strings with the separator, e.g. [A, B, C] and " - " give "A - B - C". Null or
     * empty list gives "".
     */
    public static String coupledStrings(List<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        if (strings == null) return "";
        for (int i = 0; i < strings.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(strings.get(i));
        }
        return sb.toString();
    }
}

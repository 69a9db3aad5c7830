// Stand-in for the jzxiang pickerview's picker Type (library not served).
package com.jzxiang.pickerview.data;

public enum Type {
    /** Pick a calendar day. */
    YEAR_MONTH_DAY
}

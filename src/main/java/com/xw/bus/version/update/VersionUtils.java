/*
 * Holds one eagerly created shared instance, reached through getInstance; the private constructor
 * prevents any others.
 */
package com.xw.bus.version.update;

public class VersionUtils {

    private static VersionUtils ourInstance = new VersionUtils();

    public static VersionUtils getInstance() {
        return ourInstance;
    }

    private VersionUtils() {
    }

}

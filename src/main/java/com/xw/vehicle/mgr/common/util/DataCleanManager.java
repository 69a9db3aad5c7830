package com.xw.vehicle.mgr.common.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and cleaning of the app's cache directory.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the internal cache dir (the dir itself stays). True when all of it
     * could be deleted.
     */
    public static boolean cleanInternalCache(Context context) {
        File dir = context.getCacheDir();
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) ok &= delete(f);
        }
        return ok;
    }

    /**
     * Total size of the file or dir tree, e.g. "0B", "512B", "1.50KB", "2.25MB".
     */
    public static String getDisSizeStr(File file) {
        return formatSize(size(file));
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) total += size(f);
        }
        return total;
    }

    private static boolean delete(File file) {
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files != null) {
            for (File f : files) delete(f);
        }
        return file.delete();
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int i = -1;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[i]);
    }
}

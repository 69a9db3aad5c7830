// Stand-in for lib_zxing's ZXingLibrary (library not served; its scanner needs a camera): keeps the screen size the scanner frame is laid out from.
package com.uuzuche.lib_zxing;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static int screenWidth, screenHeight;
    static float density;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}

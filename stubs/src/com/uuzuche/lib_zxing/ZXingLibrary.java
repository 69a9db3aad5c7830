// Stand-in for lib_zxing's ZXingLibrary (library not served; its scanner needs a camera): no scanner frame is laid out here, so the screen size is not kept.
package com.uuzuche.lib_zxing;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}

// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** A marker image: a drawn view, or a resource or asset read when the map first draws it. */
public final class BitmapDescriptor {
    private final int resId;
    private final String asset;
    private Bitmap bitmap;
    private boolean loaded;

    BitmapDescriptor(int resId, String asset, Bitmap bitmap) {
        this.resId = resId;
        this.asset = asset;
        this.bitmap = bitmap;
        loaded = bitmap != null;
    }

    /** The image, or null when the resource or asset can't be read (the map then draws a dot). */
    public Bitmap getBitmap(Context context) {
        if (!loaded) {
            loaded = true;
            try {
                if (asset != null) {
                    InputStream in = context.getAssets().open(asset);
                    try { bitmap = BitmapFactory.decodeStream(in); } finally { in.close(); }
                } else {
                    Drawable d = context.getResources().getDrawable(resId, context.getTheme());
                    int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 32;
                    int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 32;
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    d.setBounds(0, 0, w, h);
                    d.draw(new Canvas(bitmap));
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}

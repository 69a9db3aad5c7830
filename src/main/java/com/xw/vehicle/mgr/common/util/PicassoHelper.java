package com.xw.vehicle.mgr.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoHelper {

    /**
     * Loads url into imageView, showing placeholderResId meanwhile and errorResId on failure. An
     * empty url shows the error image at once.
     */
    public static void loadIntoView(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorResId);
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholderResId).error(errorResId).into(imageView);
    }
}

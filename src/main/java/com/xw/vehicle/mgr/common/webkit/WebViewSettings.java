package com.xw.vehicle.mgr.common.webkit;

import android.webkit.WebSettings;

/**
 * The settings every in-app page uses: scripts and DOM storage on, pages fitted to the screen
 * width, UTF-8 text and no zoom controls.
 */
public class WebViewSettings {

    public static void config(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}

package com.xw.vehicle.mgr.common.webkit;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Null-safe WebView chores.
 */
public class WebViewHelper {

    public static boolean canGoBack(WebView webView) {
        return webView != null && webView.canGoBack();
    }

    /**
     * Stops the page, takes the WebView out of its parent and frees it; it must not be used
     * afterwards.
     */
    public static void destroy(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}

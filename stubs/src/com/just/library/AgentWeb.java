// Stand-in for AgentWeb (com.just.library, not served): hands on to the platform WebView, built inside the given parent with a thin progress bar on top.
package com.just.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * Unlike the AgentWeb library, this stub has no error page and no download handling, and it never
 * asks the user for permissions itself; it only wraps the platform WebView.
 */
public class AgentWeb implements WebCreator, WebLifeCycle, JsInterfaceHolder {
    /** strict: only objects that declare @JavascriptInterface methods are handed to the page. */
    public enum SecurityType { default_check, strict }

    static final int FILE_CHOOSER_REQUEST = 0x2A6;
    private final Activity activity;
    private final Fragment fragment;
    private final WebView webView;
    private final ProgressBar indicator;
    private final SecurityType securityType;
    private ValueCallback<Uri[]> pendingFiles;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity(), fragment);
    }

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        fragment = b.fragment;
        securityType = b.securityType;
        webView = new WebView(activity);
        (b.settings != null ? b.settings : WebDefaultSettingsManager.getInstance()).toSetting(webView);
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new Chrome(b.chromeClient != null ? b.chromeClient : new WebChromeClient(), b.titleCallback));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        if (b.indicatorColor != -1) indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        int height = (int) (Math.max(b.indicatorHeightDp, 0) * activity.getResources().getDisplayMetrics().density + 0.5f);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1, height));
        indicator.setVisibility(View.GONE);
        if (b.parent != null) {
            if (b.layoutParams != null) b.parent.addView(frame, b.layoutParams); else b.parent.addView(frame);
        }
    }

    @Override
    public WebView get() {
        return webView;
    }

    public WebCreator getWebCreator() {
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return this;
    }

    @Override
    public JsInterfaceHolder addJavaObject(String name, Object obj) {
        if (securityType == SecurityType.strict && !hasJsMethods(obj.getClass())) {
            Log.w("AgentWeb", name + ": " + obj.getClass().getName() + " has no @JavascriptInterface method, not added");
            return this;
        }
        webView.addJavascriptInterface(obj, name);
        return this;
    }

    private static boolean hasJsMethods(Class<?> c) {
        for (Method m : c.getMethods()) if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        return false;
    }

    /** Back goes back in the page history while there is one; otherwise the key is left to the caller. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Hands the files picked for the page's file input back to the page. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || pendingFiles == null) return;
        pendingFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        pendingFiles = null;
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        ViewGroup frame = (ViewGroup) webView.getParent();
        if (frame != null && frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
        webView.stopLoading();
        webView.destroy();
    }

    /** Passes the page events to the caller's client and callback, and drives the progress bar and file input. */
    private class Chrome extends WebChromeClient {
        private final WebChromeClient client;
        private final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;

        Chrome(WebChromeClient client, ChromeClientCallbackManager.ReceivedTitleCallback titleCallback) {
            this.client = client;
            this.titleCallback = titleCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleCallback != null) titleCallback.onReceivedTitle(view, title);
            client.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            client.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (client.onShowFileChooser(view, callback, params)) return true;
            if (pendingFiles != null) pendingFiles.onReceiveValue(null);
            pendingFiles = callback;
            try {
                if (fragment != null) fragment.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                else activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                pendingFiles = null;
                return false;
            }
            return true;
        }
    }

    /** Collects the set-up given by the chain that starts at AgentWeb.with(...). */
    public static class AgentBuilder {
        final Activity activity;
        final Fragment fragment;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor = -1, indicatorHeightDp = 2;
        AgentWebSettings settings;
        WebViewClient webViewClient;
        WebChromeClient chromeClient;
        ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        SecurityType securityType = SecurityType.default_check;

        AgentBuilder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** color -1: the default colour; height in dp. */
        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}

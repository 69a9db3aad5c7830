package com.dratatix.heb.zhidabus.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ToastUtil;

/**
 * Web page screen. A QR scan from the home screen (HomeFragment) opens taxi links here; the
 * address comes as the "h5url" extra (injected by H5Activity_) and the page title becomes the
 * screen title.
 */
public class H5Activity extends BaseActivity {

    WebView webView;

    String h5url;

    void afterViews() {
        setTitleText(R.string.app_name);
        if (TextUtils.isEmpty(h5url)) {
            ToastUtil.showShort("链接为空");
            finish();
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links inside the page stay in this web view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        webView.loadUrl(h5url);
    }

    /**
     * Back first walks back through the page history, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows one of three bundled HTML agreement pages in a WebView, chosen by a string extra that only
 * the three static Intent factories set. onCreate binds the views, configures the WebView, links a
 * progress bar to page loading and then picks the title and asset URL from the extra. Back presses
 * step through the page history before closing, and onDestroy passes the WebView to a helper for
 * teardown.
 */
package com.xw.changba.bus.ui.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xw.changba.bus.R;
import com.xw.vehicle.mgr.common.webkit.WebViewHelper;
import com.xw.vehicle.mgr.common.webkit.WebViewSettings;
import com.xw.vehicle.mgr.common.widget.BannerView;

public class WebViewActivity extends Activity {

    /**
     * Intent extra key. Its value is one of the three constants below, and each constant selects
     * one page in onCreate.
     */
    private static final String PROTOCOL_TYPE = "protocol_type";

    private static final String EXTRA_TOS_PROTOCOL = "extra_tos_protocol";
    private static final String EXTRA_AGREE_PAY_PROTOCOL = "extra_agree_pay_protocol";
    private static final String EXTRA_AGREE_REFUND_PROTOCOL = "extra_agree_refund_protocol";

    private WebView webView;
    private ProgressBar progressBar;
    private BannerView bannerView;

    public static Intent actionTosProtocol(Context context) {
        return new Intent(context, WebViewActivity.class)
                .putExtra(PROTOCOL_TYPE, EXTRA_TOS_PROTOCOL);
    }

    public static Intent actionAgreePayProtocol(Context context) {
        return new Intent(context, WebViewActivity.class)
                .putExtra(PROTOCOL_TYPE, EXTRA_AGREE_PAY_PROTOCOL);
    }

    public static Intent actionAgreeRefundProtocol(Context context) {
        return new Intent(context, WebViewActivity.class)
                .putExtra(PROTOCOL_TYPE, EXTRA_AGREE_REFUND_PROTOCOL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_webview);
        initViews();

        // Settings and clients are attached before the loadUrl calls below, so the first load
        // already reports progress.
        WebViewSettings.config(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once a load reaches 100, and nothing here makes it visible
                // again.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient());
        // A missing or unknown extra falls to the last branch, which gives an empty title and
        // loads no page.
        String protocolType = getIntent().getStringExtra(PROTOCOL_TYPE);
        if (TextUtils.equals(protocolType, EXTRA_AGREE_PAY_PROTOCOL)) {
            bannerView.setTitle("网约巴士用户购票协议");
            webView.loadUrl("file:///android_asset/agree_pay_protocol.htm");
        } else if (TextUtils.equals(protocolType, EXTRA_AGREE_REFUND_PROTOCOL)) {
            bannerView.setTitle("网约巴士购票退款协议");
            webView.loadUrl("file:///android_asset/agree_refund_protocol.htm");
        } else if (TextUtils.equals(protocolType, EXTRA_TOS_PROTOCOL)) {
            bannerView.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/tos.html");
        } else {
            bannerView.setTitle("");
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        bannerView = (BannerView) findViewById(R.id.banner_view);
    }

    @Override
    protected void onDestroy() {
        WebViewHelper.destroy(webView);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history when the helper reports any, and finishes the
        // activity only when there is none.
        if (WebViewHelper.canGoBack(webView)) {
            webView.goBack();
        } else {
            finish();
        }
    }
}

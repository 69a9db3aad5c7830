/*
 * Shows the page at url in a WebView with DOM storage and JavaScript enabled, and hands links that
 * start with "scheme:" to another app through an ACTION_VIEW intent. It also offers a reusable,
 * non-cancelable progress dialog and a cancel method that closes the screen. afterViews needs
 * webview and url to be set before it runs.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.logger.Logger;

public class LogisticsDetailActivity extends Activity {
    protected Dialog progressDialog;

    WebView webview;
    
    String url;

    /**
     * 显示进度消息框
     */
    protected final void startProgressDialog() {
        // The dialog is created on first use and reused afterwards. Touch and Back cannot dismiss
        // it, so only stopProgressDialog closes it, and text set by the String variant stays for
        // later calls of this one.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }

    }

    /**
     * 显示进度消息框
     */
    protected final void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // tv_dlg_msg is looked up inside the inflated dialog_progress layout, so that layout must
        // contain it.
        TextView mMsg = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        mMsg.setText(msg);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 停止进度消息框
     */
    protected final void stopProgressDialog() {
        // Does nothing when no dialog has been created yet; the dialog object is kept for reuse.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    void afterViews(){
        this.webview.getSettings().setDomStorageEnabled(true);
        this.webview.getSettings().setJavaScriptEnabled(true);
        Logger.i("url------------------------------------------" + url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Returning true stops the WebView from loading the link itself; returning false lets
            // it load in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("url------------------------------------------" + url);
                if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        this.webview.loadUrl(url);
    }

    void cancel(){
        this.finish();
    }
}

/*
 * Shows the registration agreement: it sets the title and loads a bundled HTML page into webView,
 * fitted to the screen width on a transparent background.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class RegistAgreementActivity extends BaseActivity{
	WebView webView;

	void AfterViews(){
		setTitleText("注册协议");
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setBackgroundColor(0); // 设置背景色
		webView.loadUrl("file:///android_asset/register.htm");
	}
}

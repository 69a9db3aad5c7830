/*
 * Sets this activity's title to a fixed caption once its views are ready.
 */
package com.dratatix.heb.zhidabus.ui.activity;

public class QrCodeActivity extends BaseActivity{

	
	void AfterViews(){
		setTitleText("应用下载二维码");
	}
	
}

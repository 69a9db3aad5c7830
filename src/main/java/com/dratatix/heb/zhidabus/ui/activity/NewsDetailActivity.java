/*
 * Detail screen that shows one news item's title, content and date, passed in as strings, with
 * text sized from the stored preference.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class NewsDetailActivity extends BaseActivity {

	Prefs_ prefs;

	TextView detail;

	TextView message_detail_title;

	TextView message_detail_source;

	TextView message_detail_date;

	String titleStr;

	String contentStr;
	
	String fromStr;

	String dateStr;

	void afterViews() {
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), detail, 16f);
		// Only a fromStr of exactly "GongGao" selects the alternative title; null or any other
		// value uses the news_detail string.
		if (fromStr == null || !fromStr.equals("GongGao")) {
			setTitleText(R.string.news_detail);
		} else {
			setTitleText("公告详情");
		}
		detail.setText(contentStr);
		message_detail_title.setText(titleStr);
		// Keeps the part before the first space, so "x y" shows as "x"; a value without a space is
		// shown whole.
		message_detail_date.setText(dateStr.split(" ")[0]);
	}
}

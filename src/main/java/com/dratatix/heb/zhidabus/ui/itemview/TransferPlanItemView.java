/*
 * Shows one transfer-plan entry as a list item. bind sets the line name, which gets an underline
 * and a tip when hasBus is true, and the origin text. For type 0 it also fills in a random
 * distance and stop count, and it applies text sizes and theme colors from preferences.
 * setCollectBtn switches the collect button between its selected and unselected image, and taps on
 * that button or on the line name go to the ClickListener. This class never assigns its view
 * fields, lists or prefs, so they must be set before bind or any setter is used.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TransferPlanItemView extends FrameLayout {

	LinearLayout collectLayout;
	LinearLayout tagLayout;
	LinearLayout layout1;
	LinearLayout ll;
	RelativeLayout layout2;
	ImageButton collectBtn;
	TextView planName;
	TextView planName_tip;
	TextView collectText;

	TextView planDesc;
	TextView stopFlag;
	TextView timeTag;
	TextView stationTag;
	TextView walkTag;

	TextView jimia;
	TextView jizhana;

	RelativeLayout item;
	//各色背景
	View line;
	View upBorder;
	View bottomBorder;
	View leftBorder;
	View rightBorder;

	List<View> views;

	List<TextView> textViews14;
	List<TextView> textViews12;

	int time = 0;
	int station = 0;
	int walk = 0;
	int num = 0;
	int distance = 0;
	boolean isCollect = false;

	/**
	 * nameList holds the lines string from the last bind and is passed to lineOnClick.
	 */
	List<String> names = new ArrayList<String>();
	private String nameList;
	Prefs_ prefs;

	public interface ClickListener {
		void onClick();
		void lineOnClick(String name);
	}

	public TransferPlanItemView(Context context) {
		super(context);
	}

	public TransferPlanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransferPlanItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both branches show the collect controls; only the image differs. A theme code other than
	 * "d", "r" or "b" leaves the previous background in place.
	 */
	public void setCollectBtn(boolean isCollect){
		if(isCollect){
			collectLayout.setVisibility(View.VISIBLE);
			collectBtn.setVisibility(View.VISIBLE);
			switch (prefs.currentTheme().get()){
				case "d":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
					break;
				case "r":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
					break;
				case "b":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
					break;
			}
		}else{
			collectLayout.setVisibility(View.VISIBLE);
			collectBtn.setVisibility(View.VISIBLE);
			switch (prefs.currentTheme().get()){
				case "d":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect);
					break;
				case "r":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect);
					break;
				case "b":
					collectBtn.setBackgroundResource(R.mipmap.sk_collect);
					break;
			}
		}
	}

	void collectBtn(){
		if(listener != null){
			listener.onClick();
		}
	}

	void planName() {
		if (listener != null) {
			listener.lineOnClick(nameList);
		}
	}

	public ClickListener listener;

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	public void bind(int index,String lines,String from,boolean hasBus,int type) {
		ll.setVisibility(View.VISIBLE);
		nameList = lines;
		tagLayout.setVisibility(View.GONE);
		timeTag.setVisibility(View.GONE);
		walkTag.setVisibility(View.GONE);
		stationTag.setVisibility(View.GONE);

		//字号大中小
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews12,12);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews14,14);
		// The line name uses a base size of 18, apart from the 12 and 14 lists.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),planName,18);
		AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(),null,collectText);
		//各色背景
		if(prefs.currentTheme().get().equals("b")){
			setBg(R.color.sk_blue_bg,R.color.sk_blue_bg,R.color.sk_font_black,R.color.sk_font_grey);
			setViewColor(views,R.color.sk_blue_bg);
		}else if(prefs.currentTheme().get().equals("r")){
			setBg(R.color.sk_red_bg,R.color.sk_red_bg,R.color.sk_font_black,R.color.sk_font_grey);
			setViewColor(views,R.color.sk_red_bg);
		}else if(prefs.currentTheme().get().equals("d")){
			setBg(R.color.sk_def_bg,R.color.sk_def_bg,R.color.sk_font_black,R.color.sk_font_grey);
		}

		// When lines is empty or null, the name, the tip and the underline keep whatever an
		// earlier bind left.
		if (!TextUtils.isEmpty(lines) && planName!=null) {
			planName.setText(lines + " ");
			if (hasBus) {
				planName_tip.setVisibility(View.VISIBLE);
				// setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG alone, whereas the
				// else branch only clears the underline.
				planName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}else {
				planName_tip.setVisibility(View.GONE);
				planName.getPaint().setUnderlineText(false);
			}
		}

		if(type == 0){
			ll.setVisibility(View.VISIBLE);
			Random ran = new Random();
			// nextInt(1499) gives 0 to 1498 meters, and stops is one plus whole 500s. For example,
			// 1200 m gives 1200/500 + 1 = 3 stops, and 499 m gives 1 stop.
			int meters = ran.nextInt(1499);
			int stops = meters/500 + 1;
			jimia.setText(meters + "米");
			jizhana.setText(stops + " 站");
		}else{
			// Only type 0 shows the distance row.
			ll.setVisibility(View.GONE);
		}
		planDesc.setText(from);
	}

	/**
	 * Only title and desc are used, for the name and the description colors.
	 */
	public void setBg(int color,int bg,int title,int desc){
		planName.setTextColor(getResources().getColor(title));
		planDesc.setTextColor(getResources().getColor(desc));
	}

	/**
	 * Expects a non-null list. It is called only for the "b" and "r" themes.
	 */
	public void setViewColor(List<View> views,int color){
		for(View v : views){
			v.setBackgroundResource(color);
		}
	}

	public void setTimeTag() {
		tagLayout.setVisibility(View.VISIBLE);
		timeTag.setVisibility(View.VISIBLE);
	}

	public void setStationTag() {
		tagLayout.setVisibility(View.VISIBLE);
		stationTag.setVisibility(View.VISIBLE);
	}

	public void setWalkTag() {
		tagLayout.setVisibility(View.VISIBLE);
		walkTag.setVisibility(View.VISIBLE);
	}

	public void setStopFlag() {
		stopFlag.setVisibility(View.VISIBLE);
		ll.setVisibility(View.GONE);
	}

	public void setLLFlag() {
		ll.setVisibility(View.VISIBLE);
		stopFlag.setVisibility(View.GONE);
	}

	/**
	 * 超出长度后自动以...补齐
	 */
	@SuppressLint("NewApi")
	public String ellipsizeString(String str, TextView tv) {
		// Before ICE_CREAM_SANDWICH the string comes back untouched.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return str;
		}

		float twidth = 0;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(tv.getTextSize());

		int length = str.length();
		twidth = paint.measureText(str);

		float padding = tv.getPaddingLeft() + tv.getPaddingRight();
		DisplayMetrics dm = tv.getResources().getDisplayMetrics();

		// The width limit is the screen width minus the TextView's horizontal padding.
		float maxtw = dm.widthPixels - 0 - padding;

		if (twidth <= maxtw) {
			return str;
		}

		// The cut point assumes every character has the average width. Example: 400px over 20
		// characters is 20px each; with maxtw 300 and "..." at 30, 270 / 20 = 13.5, which rounds
		// half up to keep 14 characters before "...".
		float onetw = twidth / length;
		float desttw = maxtw - paint.measureText("...");
		int nums = new BigDecimal((double)(desttw / onetw)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		return str.substring(0, nums) + "...";
	}

}

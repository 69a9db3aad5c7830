/*
 * Shows one line of a transfer plan as a list item. bind fills the line name, sets planDesc to the
 * origin and sets a content string built from the origin, part of departTime and the price, then
 * restyles the item from stored preferences. The view fields, the views and text-size lists and
 * prefs are filled in by the subclass TransferPlanItemLineDetailView_, which must happen before
 * bind runs. Taps on the collect button and the line name reach the ClickListener given to
 * setListener. The tag and flag setters change visibility and only stick if called after bind,
 * because bind hides the tags again.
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

public class TransferPlanItemLineDetailView extends FrameLayout {

	LinearLayout collectLayout;
	LinearLayout tagLayout;
	LinearLayout layout1;
	LinearLayout ll;
	RelativeLayout layout2;
	ImageButton collectBtn;
	TextView planName;
	TextView planName_tip;
	TextView collectText;
	TextView txtContent;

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

	/**
	 * Border and line views that setViewColor paints with the theme background.
	 */
	List<View> views;

	/**
	 * Text views resized by ChangeTxtSizeUtil from a base size of 14; textViews12 uses a base of
	 * 12.
	 */
	List<TextView> textViews14;
	List<TextView> textViews12;

	int time = 0;
	int station = 0;
	int walk = 0;
	int num = 0;
	int distance = 0;
	boolean isCollect = false;

	List<String> names = new ArrayList<String>();
	/**
	 * The lines string from the most recent bind, handed to lineOnClick when the line name is
	 * tapped.
	 */
	private String nameList;
	Prefs_ prefs;

	/**
	 * onClick is raised by the collect button; lineOnClick is raised by the line name and receives
	 * the bound lines string.
	 */
	public interface ClickListener {
		void onClick();
		void lineOnClick(String name);
	}

	public TransferPlanItemLineDetailView(Context context) {
		super(context);
	}

	public TransferPlanItemLineDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransferPlanItemLineDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Hides the collect layout and button whatever value isCollect has.
	 */
	public void setCollectBtn(boolean isCollect){
		collectLayout.setVisibility(View.GONE);
		collectBtn.setVisibility(View.GONE);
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
	public void bind(int index,String lines,String from,String departTime,int price,boolean hasBus,int type) {
		StringBuilder sb = new StringBuilder();
		ll.setVisibility(View.VISIBLE);
		nameList = lines;
		tagLayout.setVisibility(View.GONE);
		timeTag.setVisibility(View.GONE);
		walkTag.setVisibility(View.GONE);
		stationTag.setVisibility(View.GONE);

		//字号大中小
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews12,12);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews14,14);
		//收藏按钮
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

		if (!TextUtils.isEmpty(lines) && planName!=null) {
			planName.setText(lines + " ");
			if (hasBus) {
				planName_tip.setVisibility(View.GONE);
			}else {
				planName_tip.setVisibility(View.GONE);
			}
		}
		if(!TextUtils.isEmpty(from)){
			sb.append(from);
		}

		if(type == 0){
			if(!TextUtils.isEmpty(departTime)){
				// indexOf gives -1 when there is no "|" and 0 when it leads, and both are skipped.
				// Otherwise the text stops one character before the bar: "abc|9" gives value 3 and
				// substring(0, 2) = "ab".
				int value = departTime.indexOf("|");
				if(value > 0){
					sb.append(" | 途径" + departTime.substring(0, value - 1));

				}
			}
			// A price of zero or less adds nothing.
			if(price > 0){
				sb.append(" | " + price + "元");
			}
		}else{
			ll.setVisibility(View.VISIBLE);
		}
		// planDesc gets the bare origin, while txtContent gets the whole joined string.
		planDesc.setText(from);
		txtContent.setText(sb);
	}

	/**
	 * Of the four colors, only desc is applied here.
	 */
	public void setBg(int color,int bg,int title,int desc){
		planDesc.setTextColor(getResources().getColor(desc));
	}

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

		// The space available is the full screen width minus the TextView's left and right
		// padding, not the view's own width.
		float maxtw = dm.widthPixels - 0 - padding;

		if (twidth <= maxtw) {
			return str;
		}

		// Average width per character. For example, a 20-character string measuring 400px gives
		// 20px each; with maxtw 300 and "..." measuring 30, desttw is 270, 13.5 rounds half up to
		// 14, and the result is the first 14 characters plus "...".
		float onetw = twidth / length;
		float desttw = maxtw - paint.measureText("...");
		int nums = new BigDecimal((double)(desttw / onetw)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		return str.substring(0, nums) + "...";
	}

}

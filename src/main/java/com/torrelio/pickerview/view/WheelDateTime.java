/*
 * Drives three wheels (a date list, hours and minutes) and turns their selection back into a Date.
 * The constructor formats the current moment with FORMAT_DATE, builds 401 date strings around
 * today, and selects today together with the current hour and minute. getDateTime joins the
 * selected date string with the hour and minute, then parses the result with FORMAT_DATE plus "
 * HH:mm". The date strings and the parser must therefore share one pattern.
 */
package com.torrelio.pickerview.view;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.pickerview.R;
import com.torrelio.pickerview.adapter.ArrayWheelAdapter;
import com.torrelio.pickerview.adapter.NumericWheelAdapter;
import com.torrelio.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelDateTime {

	private static final String FORMAT_DATE = "yyyy年MM月dd日";
	@SuppressWarnings("rawtypes")
	private WheelView wv_hours;
	@SuppressWarnings("rawtypes")
	private WheelView wv_mins;
	private WheelView wv_date;

	/**
	 * setPicker replaces this list, and getDateTime reads it by the date wheel's index, so it must
	 * stay the list the date adapter was built from.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	private View view;

	@SuppressWarnings("rawtypes")
	WheelDateTime(View view) {
		this.view = view;
		setCurrDateTime();
	}

	private void setCurrDateTime() {
		Calendar c = null;
		c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		String curDateStr = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(c.getTime());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		setPicker(curDateStr, hour, minute);
	}

	/**
	 * @Description: 获取当天前后200天的日期
	 */
	private ArrayList<String> getDateList() {
		long currentTimeMillis = System.currentTimeMillis();
		ArrayList<String> dateList = new ArrayList<String>();
		// Each day is an offset of 86,400,000 ms from now. This loop adds 200 past days and then
		// today at index 200, and the next loop adds 200 future days, 401 entries in all.
		for (int i = 200; i >= 0; i--) {
			String date = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(currentTimeMillis - (86400000L * i));
			dateList.add(date);
		}
		for (int i = 1; i <= 200; i++) {
			String date = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(currentTimeMillis + (86400000L * i));
			dateList.add(date);
		}
		return dateList;
	}

	/**
	 * @Description: 获取当前日期位置
	 */
	private int getCurrDateIndex(List<String> dateList, String currTime) {
		for (int i = 0; i < dateList.size(); i++) {
			String strTime = dateList.get(i);
			if (TextUtils.equals(strTime, currTime)) {
				return i;
			}
		}
		// If no string matches, the first entry is chosen.
		return 0;
	}

	/**
	 * @Description: 初始化日期时间选择器
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setPicker(String currDateStr, int hour, int minute) {
		wv_date = (WheelView) view.findViewById(R.id.date);
		dateList = getDateList();
		ArrayWheelAdapter dateAdapter = new ArrayWheelAdapter<String>(dateList, 4);
		wv_date.setAdapter(dateAdapter);// 设置"日期"的显示数据
		int currDateIndex = getCurrDateIndex(dateList, currDateStr);
		wv_date.setCurrentItem(currDateIndex);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(0, 23, "%02d");

		wv_hours.setAdapter(hoursAdapter);// 设置"小时"的显示数据
		// Both numeric adapters start at 0, so index equals value, e.g. 14:05 selects hour index
		// 14 and minute index 5.
		wv_hours.setCurrentItem(hour);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter minsAdapter = new NumericWheelAdapter(0, 59, "%02d");
		wv_mins.setAdapter(minsAdapter);// 设置"分钟"的显示数据
		wv_mins.setCurrentItem(minute);

		wv_date.setTextSize(18);
		wv_hours.setTextSize(18);
		wv_mins.setTextSize(18);
		wv_date.setCyclic(false);
		wv_hours.setCyclic(true);
		wv_mins.setCyclic(true);
	}

	Date getDateTime() {
		StringBuilder sbTime = new StringBuilder();
		// Hour and minute are appended unpadded, e.g. "… 9:5". SimpleDateFormat still parses this
		// with HH:mm, because the ':' separates the numeric fields.
		sbTime.append(dateList.get(wv_date.getCurrentItem())).append(" ").append(wv_hours.getCurrentItem()).append(":")
				.append(wv_mins.getCurrentItem());
		return parse(sbTime.toString());
	}

	private Date parse(String dateTime) {
		if (dateTime == null) {
			return new Date();
		}
		DateFormat format = new SimpleDateFormat(FORMAT_DATE + " HH:mm", Locale.CHINA);
		Date parse;
		try {
			parse = format.parse(dateTime);
		} catch (ParseException e) {
			// A string that fails to parse yields the current time rather than an exception.
			parse = new Date();
		}
		return parse;
	}
}

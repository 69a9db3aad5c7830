/*
 * Shows a date-and-time picker in the base picker's content container and hands the selected Date
 * to one listener. The constructor inflates the layout, tags and wires both buttons, and builds
 * the wheels from the date picker view. It also registers an animation listener that forwards the
 * end of each show or hide animation to that same listener. On submit, dismiss is called before
 * the wheels are read and reported. Cancel dismisses without calling onTimeSelect.
 */
package com.torrelio.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrelio.pickerview.R;

import java.util.Date;

public class DateTimePickerView extends BasePickerView implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private TextView btnCancel;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private WheelDateTime wheelDateTime;
	private OnTimeSelectListener timeSelectListener;

	public DateTimePickerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_date_time, contentContainer);
		// -----title
		View btnSubmit = findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnCancel.setTextColor(context.getResources().getColor(R.color.bgColor_overlay));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvSubTitle = (TextView) findViewById(R.id.sub_title);
		View dataPickerView = findViewById(R.id.datepicker);
		wheelDateTime = new WheelDateTime(dataPickerView);
		// Installed once here, but timeSelectListener is read when the callback fires, so a
		// listener set later still receives animation ends.
		super.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(boolean isShow) {
				if(timeSelectListener!=null){
					timeSelectListener.onAnimationEnd(isShow);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss(false);
			return;
		} else {
			dismiss(true);
			if (timeSelectListener != null) {
				Date date = wheelDateTime.getDateTime();
				timeSelectListener.onTimeSelect(date);
			}
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setSubTitle(String subTitle) {
		tvSubTitle.setText(subTitle);
	}

	public void setCancelText(String cancel) {
		btnCancel.setText(cancel);
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);

		void onAnimationEnd(boolean isShow);
	}

}

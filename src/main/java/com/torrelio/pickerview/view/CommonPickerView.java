/*
 * Shows a single-wheel picker over a caller-supplied list inside the base picker's content
 * container, and reports either the chosen element or a cancel. Each constructor stores the list
 * before building the views, so the wheel holder is created from that same list. setLabels,
 * setCyclic and setSelectOptions pass straight through to the wheel holder. A click is routed by
 * the button's tag: cancel notifies the cancel listener, submit looks up the wheel's current index
 * in the list, and both then dismiss.
 */
package com.torrelio.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrelio.pickerview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonPickerView<T> extends BasePickerView implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private Context mContext;
	private View btnSubmit, btnCancel;
	private WheelCommon wheelCommon;
	private List<T> mDataItems;
	private OnPositiveListener positiveListener;
	private OnCancelListener cancelListener;
	private TextView tvTitle;

	public CommonPickerView(Context context, List<T> mDataItems) {
		super(context);
		this.mDataItems = mDataItems;
		mContext = context;
		initView();
	}

	public CommonPickerView(Context context, T[] mDataItems) {
		super(context);
		// Arrays.asList wraps the array as a fixed-size list backed by it, so later writes to the
		// array change the items the picker returns.
		this.mDataItems = Arrays.asList(mDataItems);
		mContext = context;
		initView();
	}

	private void initView(){
		LayoutInflater.from(mContext).inflate(R.layout.pickerview_common, contentContainer);
		btnSubmit = findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		View optionPickerView = findViewById(R.id.ll_picker);
		// WheelCommon starts the wheel on the list's last element, so setSelectOptions must be
		// called after construction to pick another.
		wheelCommon = new WheelCommon<T>(optionPickerView,mDataItems);
	}

	public void setLabels(String label){
		wheelCommon.setLabels(label);
	}

	public void setCyclic(boolean cyclic) {
		wheelCommon.setCyclic(cyclic);
	}

	public void setSelectOptions(int position) {
		wheelCommon.setCurrentItems(position);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons tagged in initView use this listener, and any tag other than cancel
		// takes the submit path.
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			if(cancelListener!=null){
				cancelListener.onCancel();
			}
			dismiss();
			return;
		} else {
			if (positiveListener != null) {
				int currentItem = wheelCommon.getCurrentItems();
				// The wheel index maps directly into mDataItems because the wheel's adapter was
				// built from this same list.
				positiveListener.onPositive(mDataItems.get(currentItem));
			}
			dismiss();
		}
	}

	public void setBtnListener(OnPositiveListener<T> onClickListener,OnCancelListener listener) {
		positiveListener = onClickListener;
		cancelListener =listener;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public interface OnPositiveListener<T> {
		void onPositive(T item);
	}

	public interface OnCancelListener {
		void onCancel();
	}
}

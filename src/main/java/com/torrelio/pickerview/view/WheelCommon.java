/*
 * Binds a list of items to the wheel inside the given view and exposes the wheel's label, cyclic
 * mode and selected index. Construction fills the wheel at once, so the view must already contain
 * R.id.wheelView.
 */
package com.torrelio.pickerview.view;

import android.view.View;

import com.torrelio.pickerview.R;
import com.torrelio.pickerview.adapter.ArrayWheelAdapter;
import com.torrelio.pickerview.lib.WheelView;

import java.util.List;

public class WheelCommon<T> {
	private View view;
	private WheelView wv_date;
	private List<T> mDataItems;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelCommon(View view, List<T> mDataItems) {
		this.view = view;
		this.mDataItems = mDataItems;
		setView(view);
		setItemData(this.mDataItems);
	}

	/**
	 * @Description: 设置数据
	 */
	public void setItemData(List<T> mDataItems) {
		wv_date = (WheelView) view.findViewById(R.id.wheelView);
		ArrayWheelAdapter<T> dateAdapter = new ArrayWheelAdapter<T>(mDataItems, 4);
		wv_date.setAdapter(dateAdapter);// 设置选项的显示数据
		// Selects the last item by default; with an empty list this index is -1.
		wv_date.setCurrentItem(mDataItems.size() - 1);
		wv_date.setTextSize(18);
	}

	public void setLabels(String label) {
		// A null label is ignored, so any earlier label stays in place.
		if (label != null) {
			wv_date.setLabel(label);
		}
	}

	public void setCyclic(boolean cyclic) {
		wv_date.setCyclic(cyclic);
	}

	public void setCurrentItems(int positon) {
		wv_date.setCurrentItem(positon);
	}

	public int getCurrentItems() {
		return wv_date.getCurrentItem();
	}
}

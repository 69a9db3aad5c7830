package com.torrelio.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Numbers from minValue to maxValue inclusive, each formatted with format (e.g. "%02d"). Index 0
 * holds minValue, so with minValue 0 an index equals its value.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(numbers(minValue, maxValue, format), String.valueOf(maxValue).length());
	}

	private static List<String> numbers(int minValue, int maxValue, String format) {
		List<String> list = new ArrayList<String>();
		for (int i = minValue; i <= maxValue; i++) {
			list.add(format == null ? String.valueOf(i) : String.format(Locale.US, format, i));
		}
		return list;
	}
}

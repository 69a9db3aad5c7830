package com.torrelio.pickerview.adapter;

import java.util.List;

/**
 * Wheel items backed by a list. The list is kept by reference; each item is shown by its
 * toString. length is the widest item in characters, used by the wheel to size itself.
 */
public class ArrayWheelAdapter<T> {
	private final List<T> items;
	private final int length;

	public ArrayWheelAdapter(List<T> items, int length) {
		this.items = items;
		this.length = length;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * The text of the item at index, or "" outside the list.
	 */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return "";
		}
		T item = items.get(index);
		return item == null ? "" : item.toString();
	}

	public int getMaximumLength() {
		return length;
	}
}

/*
 * Feeds a list of strings to a list view, one platform single-text row per string. The list is
 * kept as passed in, not copied.
 */
package com.xw.changba.bus.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the recharge offers, one line of text per row.
 */
class DiscountAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> datas;

    DiscountAdapter(Context context, List<String> datas) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives no rows instead of a crash.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a fresh one is inflated only when there is none.
        if (convertView == null) {
            // The platform layout holds one TextView with the id text1, which getView fills below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(datas.get(position));
        return convertView;
    }
}

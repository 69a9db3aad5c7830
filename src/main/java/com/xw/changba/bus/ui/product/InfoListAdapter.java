/*
 * Binds a public, directly editable list of InfoItem key/value rows to the key-value row layout,
 * with one InfoViewHolder per row. Callers change items themselves and must notify the adapter
 * afterwards.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;

import java.util.ArrayList;
import java.util.List;

class InfoListAdapter extends RecyclerView.Adapter<InfoViewHolder> {
    public final List<InfoItem> items = new ArrayList<>();

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_key_value, parent, false);
        return new InfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Shows station names from the public datas list in a RecyclerView. Each holder gets the listener
 * passed in, which receives the clicked row view and its adapter position.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Station;

import java.util.ArrayList;
import java.util.List;

public class StationListAdapter extends RecyclerView.Adapter<StationListHolder> {

    /**
     * The caller fills and clears this list and must notify the adapter itself; the adapter only
     * reads from it.
     */
    public final List<Station> datas = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public StationListAdapter(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public StationListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_station_query, parent, false);
        return new StationListHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StationListHolder holder, int position) {
        holder.setHolder(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The callback receives the clicked row view and that row's adapter position, so the caller
     * can look up the station in datas.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Holds one station row that shows the station name. One click listener is created per holder and
 * attached to the row view when the holder is built, so rebinding the holder adds no new
 * listeners.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Station;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

class StationListHolder extends RecyclerView.ViewHolder {
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is read when the click happens rather than when the row is bound,
                // so it follows later changes to the adapter.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    };
    TextView tv_content;
    private StationListAdapter.OnItemClickListener onItemClickListener;


    public StationListHolder(View v, StationListAdapter.OnItemClickListener listener) {
        super(v);
        onItemClickListener = listener;
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        v.setOnClickListener(onClickListener);
    }

    public void setHolder(Station data) {
        TextViewUtils.setTextOrEmpty(tv_content, data.name);
    }
}

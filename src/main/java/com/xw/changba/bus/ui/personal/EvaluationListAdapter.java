/*
 * Holds the Order list for EvaluationListActivity and binds each order to an OrderHolder inflated
 * from the evaluation history row layout. The activity changes the data only through clear and
 * addAll, and both call notifyDataSetChanged, so the whole list redraws.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListAdapter extends RecyclerView.Adapter<OrderHolder> {
    private List<Order> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for onBindViewHolder, which passes it to setData.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_content_evaluation_history, parent, false);
        // Each holder gets the listener that is current when it is created, so
        // setOnItemClickListener has to be called before rows are built. EvaluationListActivity
        // does this right after setAdapter, before the first layout.
        return new OrderHolder(inflate, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        holder.setData(context, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<Order> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip
     * notifyDataSetChanged.
     */
    public List<Order> getAll() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

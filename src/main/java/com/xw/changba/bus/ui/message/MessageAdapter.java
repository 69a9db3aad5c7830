/*
 * Backs a RecyclerView of messages with an internal list. Callers fill it with addAll and empty it
 * with clear, and each call is followed by a full refresh. Each row is bound by a MessageHolder,
 * which gets the click listener that was set on the adapter.
 */
package com.xw.changba.bus.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.message.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
    private List<Message> dataList = new ArrayList<>();
    private Context context;
    /**
     * Handed to each holder when it is created. setOnItemClickListener must be called before rows
     * are created, or those rows never get the listener.
     */
    OnMsgItemClickListener onItemClickListener;

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept both for inflating rows and for passing to each holder's
        // setData.
        context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.app_list_item_message, parent, false);
        return new MessageHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        holder.setData(context, dataList.get(position));
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void addAll(List<Message> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }


    /**
     * Returns the field itself rather than a copy. Changes made through it do not call
     * notifyDataSetChanged.
     */
    public List<Message> getAll() {
        return this.dataList;
    }


    public interface OnMsgItemClickListener {
        void onItemClick(View view, Message bean);
    }

    public void setOnItemClickListener(OnMsgItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}

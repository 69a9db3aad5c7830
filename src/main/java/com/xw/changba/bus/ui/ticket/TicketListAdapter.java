/*
 * Holds the ticket list shown by TicketListActivity and binds each entry through TicketViewHolder.
 * addAll appends and clear empties, and both call notifyDataSetChanged so that every visible row
 * is rebound.
 */
package com.xw.changba.bus.ui.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Ticket;

import java.util.ArrayList;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketViewHolder> {
    /**
     * getAllDatas returns this same list object, so changes made through it bypass the change
     * notifications.
     */
    private List<Ticket> datas = new ArrayList<Ticket>();
    private TicketViewHolder.OnItemClickListener onItemClickListener;

    /**
     * The listener is handed to every holder this adapter creates.
     */
    public TicketListAdapter(TicketViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.app_list_item_ticket, parent, false);

        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        return new TicketViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        Ticket ticket = getItem(position);
        holder.setData(ticket);
    }

    public void addAll(List<Ticket> list) {
        // A null list makes ArrayList.addAll throw a NullPointerException. An empty one still
        // triggers a full rebind.
        this.datas.addAll(list);
        notifyDataSetChanged();
    }

    public Ticket getItem(int position) {
        // The position must be within zero and getItemCount() minus one; otherwise the list throws
        // IndexOutOfBoundsException.
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public List<Ticket> getAllDatas() {
        return datas;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }
}

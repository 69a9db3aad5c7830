package com.xw.vehicle.mgr.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose items each carry a selected flag. A tap on a row flips its flag;
 * every single change, whether from a tap or from setSelected, is reported to the
 * OnItemSelectChangeListener after the flag has changed. selectedAll and selectedNone change
 * flags in bulk without reporting.
 */
public abstract class SelectableAdapter<T, VH extends SelectableAdapter.SelectableViewHolder<T>>
        extends RecyclerView.Adapter<VH> {

    private final List<SelectableItem<T>> items = new ArrayList<>();
    private OnItemSelectChangeListener onItemSelectChangeListener;

    public void addAll(List<T> datas) {
        if (datas == null) return;
        for (T data : datas) items.add(new SelectableItem<>(data));
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public SelectableItem<T> getSelectableItem(int position) {
        return items.get(position);
    }

    public boolean isSelected(int position) {
        return items.get(position).isSelected();
    }

    public void setSelected(int position, boolean selected) {
        changeSelected(null, position, selected);
    }

    public void selectedAll() {
        for (SelectableItem<T> item : items) item.setSelected(true);
        notifyDataSetChanged();
    }

    public void selectedNone() {
        for (SelectableItem<T> item : items) item.setSelected(false);
        notifyDataSetChanged();
    }

    public OnItemSelectChangeListener getOnItemSelectChangeListener() {
        return onItemSelectChangeListener;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener onItemSelectChangeListener) {
        this.onItemSelectChangeListener = onItemSelectChangeListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        SelectableItem<T> item = items.get(position);
        holder.setData(item.getData(), item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    changeSelected(v, pos, !isSelected(pos));
                }
            }
        });
    }

    /**
     * Sets the flag and, only if it changed, rebinds the row and reports the change.
     */
    private void changeSelected(View view, int position, boolean selected) {
        SelectableItem<T> item = items.get(position);
        if (item.isSelected() == selected) return;
        item.setSelected(selected);
        notifyItemChanged(position);
        // The field, not the getter: subclasses may override the getter to expose another listener.
        if (onItemSelectChangeListener != null) onItemSelectChangeListener.onSelectChange(view, position, selected);
    }

    public static class SelectableItem<T> {
        private final T data;
        private boolean selected;

        public SelectableItem(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A row that shows one item and whether it is selected.
     */
    public abstract static class SelectableViewHolder<T> extends RecyclerView.ViewHolder {

        public SelectableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(T data, boolean selected);
    }

    public interface OnItemSelectChangeListener {
        void onSelectChange(View view, int position, boolean selected);
    }
}

/*
 * Shows plain strings as item_linename rows using a view holder. The first time a row is inflated,
 * its TextView is looked up once and stored as the row's tag. Recycled rows reuse that stored
 * reference instead of searching the layout again. The list is the caller's own, kept by
 * reference.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

import java.util.ArrayList;
import java.util.List;

public class LineNameAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inf;

    private List<String> datas = new ArrayList<>();

    public LineNameAdapter(Context context,List<String> datas) {
        inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.datas = datas;
    }

    public void setDatas(List<String> _datas) {
        // Clears and refills the caller's list in place, so the caller sees the new entries as
        // well.
        datas.clear();
        datas.addAll(_datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list from the constructor gives zero rows instead of a crash, though setDatas on
        // a null list would still throw.
        if (datas!=null) {
            return datas.size();
        }else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String s = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inf.inflate(
                    R.layout.item_linename, null);
            holder = new ViewHolder();
            holder.lineName = (TextView) convertView
                    .findViewById(R.id.lineName);
            convertView.setTag(holder);
        } else {
            // The tag set when the row was first inflated is read back here, so no layout lookup
            // is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lineName.setText(s);
        return convertView;
    }

    private class ViewHolder {
        public TextView lineName;
    }
}

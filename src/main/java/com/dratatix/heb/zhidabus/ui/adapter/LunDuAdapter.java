/*
 * Shows LunDuData entries as two text lines each: the start and end names joined by " - ", and the
 * start and end times after a label. Row views are inflated from item_lundu once. Their two
 * TextViews are cached in a ViewHolder stored as the view's tag, so recycled rows skip
 * findViewById. Empty or "null" values print as empty text.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.LunDuData;

import java.util.ArrayList;
import java.util.List;

public class LunDuAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater layoutInflater;
    List<LunDuData> data =  new ArrayList<>();

    public LunDuAdapter(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adopts the caller's list without copying it, so a later clear() empties the caller's list
     * too.
     */
    public void setData(List<LunDuData> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached child views of one row, attached with setTag and read back with getTag.
     */
    class ViewHolder{
        TextView lundu_name;
        TextView lundu_time;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the children only for a new row; a recycled row gets its holder from
        // the tag.
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.item_lundu, null);
            viewHolder=new ViewHolder();
            viewHolder.lundu_name=(TextView)convertView.findViewById(R.id.lundu_name);
            viewHolder.lundu_time=(TextView)convertView.findViewById(R.id.lundu_time);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The size check guards the indexed reads below against an empty list.
        if (data != null && data.size() != 0){
            String start = data.get(position).getStartName();
            String end = data.get(position).getEndName();
            String startTime = data.get(position).getStartTime();
            String endTime = data.get(position).getEndTime();
            // Example: start "A" and end "null" give the text "A - ".
            viewHolder.lundu_name.setText(parseEmpty(start) + " - " + parseEmpty(end));
            viewHolder.lundu_time.setText("时间:" + parseEmpty(startTime) + " - " + parseEmpty(endTime));
        }
        return convertView;
    }

    //字符串空与字符串"null"
    private String parseEmpty(String str){
        // Matches "null" in any letter case, so "NULL" also becomes "". Any other non-empty text
        // is returned unchanged.
        if (TextUtils.isEmpty(str))
            return "";
        else if (str.toLowerCase().equals("null".toLowerCase()))
            return "";
        else
            return str;
    }



}

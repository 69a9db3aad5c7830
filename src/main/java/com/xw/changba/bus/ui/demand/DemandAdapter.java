/*
 * Binds a list of Demand records to ListView rows, one inflated item layout per row, and reuses
 * recycled rows through a ViewHolder kept in the view's tag. The adapter stores the list reference
 * it is given rather than copying it, so the caller can change that list and call
 * notifyDataSetChanged to refresh the rows. Each row's vote control reports its demand id to a
 * VoteListener, which must be set through setOnVoteListener before a vote is tapped.
 */
package com.xw.changba.bus.ui.demand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.demand.entity.Demand;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.vehicle.mgr.common.util.Units;

import java.util.List;

public class DemandAdapter extends BaseAdapter {
    private static final int LAYOUT_RESOURCE = R.layout.app_list_item_demand;
    private LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in; getCount and getItem read it live, so it
     * must not be null.
     */
    private List<Demand> mList;
    /**
     * Receives vote taps; it stays null until setOnVoteListener is called.
     */
    VoteListener mListener;
    private Context mContext;

    public DemandAdapter(Context context, List<Demand> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its child views are cached in the tag; later binds then skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(LAYOUT_RESOURCE, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id
                    .tv_time);
            viewHolder.tv_votedCount = (TextView) convertView.findViewById(R
                    .id.tv_votedCount);
            viewHolder.tv_vote = (TextView) convertView.findViewById(R.id
                    .tv_vote);
            viewHolder.tv_startAddress = (TextView) convertView.findViewById(R
                    .id.tv_startAddress);
            viewHolder.tv_endAddress = (TextView) convertView.findViewById(R.id
                    .tv_endAddress);
            viewHolder.tv_moonPrice = (TextView) convertView.findViewById(R.id
                    .tv_moonPrice);
            viewHolder.tv_passAddress = (TextView) convertView.findViewById(R
                    .id.tv_passAddress);
            viewHolder.tv_ticketType = (TextView) convertView.findViewById(R
                    .id.tv_ticketType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Demand bean = (Demand) getItem(position);
        setData(viewHolder.tv_time, bean.sTime);
        // Concatenating with an empty string turns the count into text, e.g. 3 becomes "3".
        setData(viewHolder.tv_votedCount, bean.votedCount + "");
        setData(viewHolder.tv_startAddress, bean.startStation);
        setData(viewHolder.tv_endAddress, bean.endStation);
        setData(viewHolder.tv_ticketType, bean.ticketTypeName);
        setData(viewHolder.tv_moonPrice,
                Units.formatPriceFenToRmb(mContext, bean.moonPrice)
                        .toString());
        StringBuilder builder = new StringBuilder();
        // Each station name is followed by a dash, so stations A, B and C build "A-B-C-", and an
        // empty route builds nothing.
        for (RoutedescBean temp : bean.routeDescArry) {
            builder.append(temp.stationName + "-");
        }
        // drop the trailing separator
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        setData(viewHolder.tv_passAddress, builder.toString());

        // The click listener is replaced on every bind; otherwise a recycled row would keep the
        // listener, and with it the demand id, of an earlier position.
        viewHolder.tv_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onVote(bean.id);
            }
        });
        return convertView;

    }

    /**
     * A null value clears the view's text.
     */
    private void setData(TextView tv_weight, String value) {
        tv_weight.setText(value != null ? value : "");
    }


    private class ViewHolder {
        TextView tv_time;
        TextView tv_votedCount;
        TextView tv_vote;
        TextView tv_startAddress;
        TextView tv_endAddress;
        TextView tv_moonPrice;
        TextView tv_passAddress;
        TextView tv_ticketType;
    }

    public interface VoteListener {
        void onVote(String demandId);
    }

    public void setOnVoteListener(VoteListener l) {
        mListener = l;
    }
}

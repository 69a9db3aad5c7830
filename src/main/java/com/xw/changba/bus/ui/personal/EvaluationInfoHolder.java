/*
 * Caches the four text views of an evaluation history row, so binding does not search the layout
 * again. Both factories build holders through the private constructor: one takes a view that is
 * already inflated, and the other inflates layoutId itself.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.changba.bus.R;

public class EvaluationInfoHolder extends RecyclerView.ViewHolder {
    public TextView evaluation_list_number_tv, evaluation_list_start_tv, evaluation_list_end_tv, evaluation_list_detail_tv;
    private EvaluationInfoHolder(Context context, View itemView) {
        super(itemView);
        evaluation_list_number_tv = (TextView) itemView.findViewById(R.id.evaluation_list_number_tv);
        evaluation_list_start_tv = (TextView) itemView.findViewById(R.id.evaluation_list_start_tv);
        evaluation_list_end_tv = (TextView) itemView.findViewById(R.id.evaluation_list_end_tv);
        evaluation_list_detail_tv = (TextView) itemView.findViewById(R.id.evaluation_list_detail_tv);
    }

    public static EvaluationInfoHolder createViewHolder(Context context, View itemView) {
        return new EvaluationInfoHolder(context, itemView);
    }

    public static EvaluationInfoHolder createViewHolder(Context context, ViewGroup parent, int layoutId, int headId) {
        // Passes false for attachToRoot, because RecyclerView attaches item views itself; parent
        // only supplies layout parameters.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new EvaluationInfoHolder(context, itemView);
    }

}

/*
 * Adapter for EvaluationHistoryFragment's list. Each row is an EvaluationInfoHolder that shows its
 * 1-based position, and tapping the row's detail text opens EvaluationActivity. The row count
 * comes from dataList, which starts empty.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.EvaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInfoHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<EvaluationInfo> dataList = new ArrayList<>();
    private List<ImageView> startsImageView = new ArrayList<>();

    public EvaluationInfoHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return EvaluationInfoHolder.createViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_content_evaluation_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EvaluationInfoHolder evaluationInfoHolder = (EvaluationInfoHolder) holder;

        // Adds one to the position, so the first row shows 1.
        evaluationInfoHolder.evaluation_list_number_tv.setText(String.valueOf(position+1));
        evaluationInfoHolder.evaluation_list_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEvaluationActivity(position);
            }
        });

    }

    private void toEvaluationActivity(int position) {
        // Starts the activity from mContext, the context given to the constructor, not from the
        // row's view.
        Intent intent=new Intent();
        intent.setClass(mContext,EvaluationActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Both branches give dataList.size(), so an empty list yields no rows.
        return dataList.size() == 0 ? 0 : dataList.size();
    }

}

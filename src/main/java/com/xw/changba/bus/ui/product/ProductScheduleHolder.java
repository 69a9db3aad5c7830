/*
 * Binds one shift into a schedule row: departure time, remaining seats and a corner label. Rows
 * with seats left are enabled and report clicks by adapter position through OnShiftClickListener;
 * full rows show "满", are disabled and show no count.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

class ProductScheduleHolder extends RecyclerView.ViewHolder {

    TextView tv_time;
    TextView tv_num;
    TextView tv_conner_text;
    ImageView iv_text_bg;

    OnShiftClickListener onShiftClickListener;

    public ProductScheduleHolder(View itemView, OnShiftClickListener listener) {
        super(itemView);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        iv_text_bg = (ImageView) itemView.findViewById(R.id.iv_text_bg);
        tv_conner_text = (TextView) itemView.findViewById(R.id.tv_conner_text);
        onShiftClickListener = listener;
    }

    public void setData(OrderLine.Shift shift) {
        // An empty time clears the text the view already has.
        if (!TextUtils.isEmpty(shift.time)) {
            tv_time.setText(shift.time);
        } else {
            tv_time.setText("");
        }
        // This plain count is always replaced below, either cleared for a full shift or rebuilt
        // with its prefix and suffix.
        tv_num.setText(shift.left + "");

        if (shift.left == 0) {
            tv_conner_text.setText("满");
            tv_num.setText("");
            // A reused holder keeps any click listener from an earlier bind, but a disabled view
            // does not fire clicks, so a full shift cannot be picked.
            itemView.setEnabled(false);
            iv_text_bg.setEnabled(false);
        } else {
            tv_conner_text.setText("购");
            // The count is colored green and wrapped as "余…票"; for example, left = 3 gives "余3票"
            // with the 3 in green.
            CharSequence content = TextViewUtils.getColorCharSequence(shift.left + "", itemView.getResources().getColor(R.color.green));
            TextViewUtils.setTextOrEmpty(tv_num, "余", content, "票");
            itemView.setEnabled(true);
            iv_text_bg.setEnabled(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it matches the adapter's
                    // current data. Clicks during removal, when the position is NO_POSITION, are
                    // ignored.
                    if (onShiftClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onShiftClickListener.onShiftClick(getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface OnShiftClickListener {
        void onShiftClick(int pos);
    }


}

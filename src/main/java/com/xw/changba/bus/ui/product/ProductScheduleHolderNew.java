/*
 * Binds one shift into a custom schedule row whose behavior depends on the viewType given by the
 * adapter. For type 0, a shift with seats left shows "购买月票" and reports clicks by adapter
 * position, while a full shift shows "满" and is disabled. For any other type, every row is
 * disabled and shows the seats left as "余N座", or "满" when full. The time is set in all cases, and
 * an empty time clears it.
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

class ProductScheduleHolderNew extends RecyclerView.ViewHolder {

    TextView tv_time;
    TextView tv_num;
    TextView tv_conner_text;
    ImageView iv_text_bg;

    OnShiftClickListener onShiftClickListener;
    int viewType;

    public ProductScheduleHolderNew(View itemView, int viewType, OnShiftClickListener listener) {
        super(itemView);
        this.viewType = viewType;
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        iv_text_bg = (ImageView) itemView.findViewById(R.id.iv_text_bg);
        tv_conner_text = (TextView) itemView.findViewById(R.id.tv_conner_text);
        onShiftClickListener = listener;
    }

    public void setData(OrderLine.Shift shift) {
        if (!TextUtils.isEmpty(shift.time)) {
            tv_time.setText(shift.time);
        } else {
            tv_time.setText("");
        }

        // The type is fixed per holder at creation, so a reused holder always keeps the same mode.
        if (viewType == 0) {
            if (shift.left == 0) {
                tv_conner_text.setText("满");
                tv_num.setText("");
                tv_num.setEnabled(false);
                // Disabling the row also stops any click listener left from an earlier bind of
                // this reused holder.
                itemView.setEnabled(false);
                iv_text_bg.setEnabled(false);
            } else {
                tv_conner_text.setText("购");
                TextViewUtils.setTextOrEmpty(tv_num, "购买月票");
                tv_num.setEnabled(true);
                itemView.setEnabled(true);
                iv_text_bg.setEnabled(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onShiftClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onShiftClickListener.onShiftClick(getAdapterPosition());
                        }
                    }
                });
            }
        } else {
            // In display mode the row is disabled before any branch, so no listener is ever set
            // and none can fire.
            itemView.setEnabled(false);
            tv_num.setEnabled(false);
            iv_text_bg.setEnabled(false);
            if (shift.left == 0) {
                tv_conner_text.setText("满");
                tv_num.setText("");
            } else {
                tv_conner_text.setText("购");
                // For example, left = 5 shows "余5座", in plain text with no color.
                TextViewUtils.setTextOrEmpty(tv_num, "余", shift.left + "", "座");
            }
        }
    }

    public interface OnShiftClickListener {
        void onShiftClick(int pos);
    }


}

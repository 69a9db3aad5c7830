/*
 * Binds one pay type into a selectable row. SelectableAdapter calls setData on each bind, so when
 * a tap flips the flag, notifyItemChanged redraws the tick.
 */
package com.xw.changba.bus.ui.product;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.PayType;
import com.xw.vehicle.mgr.common.adapter.SelectableAdapter;

/**
 * One pay type row: its name and a tick that follows the row's selection.
 */
class PayTypeViewHolder extends SelectableAdapter.SelectableViewHolder<PayType> {
    private final TextView tv_pay_type;
    private final CheckBox cb_pay_type;

    PayTypeViewHolder(View itemView) {
        super(itemView);
        tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
        cb_pay_type = itemView.findViewById(R.id.cb_pay_type);
    }

    @Override
    public void setData(PayType data, boolean selected) {
        tv_pay_type.setText(data.desc);
        cb_pay_type.setChecked(selected);
        // The row's own selected state follows the flag too, so state-dependent backgrounds of the
        // row match the tick.
        itemView.setSelected(selected);
    }
}

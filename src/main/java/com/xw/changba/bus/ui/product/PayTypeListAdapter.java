package com.xw.changba.bus.ui.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.PayType;
import com.xw.vehicle.mgr.common.adapter.SingleSelectableAdapter;

import java.util.Arrays;

/**
 * Offers the pay types WeiXin, ZhiFuBao and StoredCard, added once when the adapter is built.
 */
public class PayTypeListAdapter extends SingleSelectableAdapter<PayType, PayTypeViewHolder> {

    /**
     * The list is fixed when the adapter is built, and this order is the display order: WeiXin
     * first, then ZhiFuBao, then StoredCard.
     */
    public PayTypeListAdapter() {
        super(false);
        addAll(Arrays.asList(PayType.WeiXin, PayType.ZhiFuBao, PayType.StoredCard));
    }

    /**
     * Every row uses the same pay-type layout, so the view type is ignored.
     */
    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_pay_type, parent, false);
        return new PayTypeViewHolder(view);
    }
}

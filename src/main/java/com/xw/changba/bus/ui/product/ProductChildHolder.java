/*
 * Shows one product: its start and end dates, price, ticket type and optional single-ride price,
 * plus a four-column grid of its shifts. A shift tap in the inner ProductScheduleAdapter reaches
 * shiftClickListener, which pairs the shift index with this row's adapter position. It passes both
 * to OnProductShiftClickListener, so the outer list receives a product index and a shift index.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.OrderLine;

import java.text.SimpleDateFormat;
import java.util.Date;

class ProductChildHolder extends RecyclerView.ViewHolder {
    /**
     * Month and day only, in the device's default time zone; shared by both date fields.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
    private OnProductShiftClickListener onProductShiftClickListener;
    private RecyclerView recycler;
    private ProductScheduleAdapter scheduleAdapter;
    private TextView tv_start_date, tv_end_date,tv_once_price, tv_price, tv_type, tv_once_type;

    public ProductChildHolder(View itemView, int viewType, OnProductShiftClickListener onProductShiftClickListener) {
        super(itemView);
        this.onProductShiftClickListener = onProductShiftClickListener;
        recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);
        // Four shifts per grid row. Dividers are added in both directions so the cells are
        // separated vertically and horizontally.
        recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        DividerItemDecoration vItemDecoration = new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL);
        vItemDecoration.setDrawable(itemView.getResources().getDrawable(R.drawable.app_shape_space));
        recycler.addItemDecoration(vItemDecoration);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(itemView.getResources().getDrawable(R.drawable.app_shape_space));
        recycler.addItemDecoration(itemDecoration);
        scheduleAdapter = new ProductScheduleAdapter(shiftClickListener);
        recycler.setAdapter(scheduleAdapter);

        tv_start_date = (TextView) itemView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) itemView.findViewById(R.id.tv_end_date);
        tv_once_price = (TextView) itemView.findViewById(R.id.tv_once_price);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_once_type = (TextView) itemView.findViewById(R.id.tv_once_type);
    }

    public void setData(OrderLine.Product product) {
        // The grid is cleared before refilling, so a recycled holder never keeps the previous
        // product's shifts. Null shifts leave it empty.
        scheduleAdapter.datas.clear();
        if (product != null&&product.getShifts()!=null) {
            scheduleAdapter.datas.addAll(product.getShifts());
        }
        scheduleAdapter.notifyDataSetChanged();
        // startDate and downTime are epoch milliseconds, shown as the validity range.
        tv_start_date.setText(dayFormat.format(new Date(product.startDate)));
        tv_end_date.setText(dayFormat.format(new Date(product.downTime)));

        String currency_rmb = itemView.getResources().getString(R.string.common__price_rmb);
        // Prices are in hundredths of the currency unit. For example, a price of 1250 becomes
        // 12.5f and is shown after the currency string as "12.5".
        tv_price.setText(currency_rmb + " " + (((float) product.price) / 100));
        if (product.typeName != null) {
            tv_type.setText(product.typeName);
            tv_type.setVisibility(View.VISIBLE);
        } else {
            tv_type.setVisibility(View.GONE);
        }
        //单次价格
        if (product.oncePrice > 0&&!"次票".equals(product.typeName)) {
            tv_once_price.setText(currency_rmb + " " + (((float) product.oncePrice) / 100));
            tv_once_price.setVisibility(View.VISIBLE);
            tv_once_type.setVisibility(View.VISIBLE);
        } else {
            tv_once_price.setVisibility(View.GONE);
            tv_once_type.setVisibility(View.GONE);
        }
    }

    /**
     * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending;
     * FragmentProduct discards negative positions.
     */
    public ProductScheduleHolder.OnShiftClickListener shiftClickListener = new ProductScheduleHolder.OnShiftClickListener() {
        @Override
        public void onShiftClick(int position) {
            if (onProductShiftClickListener != null) {
                onProductShiftClickListener.onProductShiftClick(getAdapterPosition(), position);
            }
        }
    };

    /**
     * Receives the product's position in its adapter and the shift's position in the product's
     * shift list.
     */
    public interface OnProductShiftClickListener {
        void onProductShiftClick(int productPosition, int shiftPosition);
    }
}

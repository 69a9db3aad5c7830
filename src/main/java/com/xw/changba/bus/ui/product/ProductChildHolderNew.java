/*
 * Binds one product row inside a route's product list: a four-column grid of shifts handed to
 * ProductScheduleAdapterNew, plus start and end dates, price and ticket type. The fixed viewType
 * picks between a regular product (0) and any other type, which shows the once price and a tip
 * icon that opens a lazily created dialog. A shift tap goes from the schedule adapter to
 * shiftClickListener, which pairs it with this row's adapter position and passes both to the
 * listener given at construction.
 */
package com.xw.changba.bus.ui.product;

import android.app.Dialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.dialog.lib.WarnDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

class ProductChildHolderNew extends RecyclerView.ViewHolder {
    private final int viewType;
    private RecyclerView recycler;
    private ProductScheduleAdapterNew scheduleAdapter;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_once_price;
    private TextView tv_price;
    private TextView tv_type;
    private TextView tv_once_type;
    private OnProductShiftClickListener onProductShiftClickListener;
    /**
     * Created on the first tip tap and reused for every later tap on this holder.
     */
    private Dialog tipDialog;


    private final View.OnClickListener onClickTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tipDialog == null) {
                tipDialog = WarnDialog.leftTicketTip(v.getContext());
            }
            // Covers the dialog factory returning null; the tap is then ignored.
            if (tipDialog == null) {
                return;
            }
            // Repeated taps while the dialog is open do not show it twice.
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }

        }
    };
    ImageView iv_tip;

    public ProductChildHolderNew(View itemView, int viewType, OnProductShiftClickListener onProductShiftClickListener) {
        super(itemView);
        this.viewType = viewType;
        this.onProductShiftClickListener = onProductShiftClickListener;

        recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);
        // The same spacer drawable serves as both a vertical and a horizontal divider, spacing the
        // grid's rows and its columns.
        recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(itemView.getResources().getDrawable(R.drawable.app_shape_space));
        recycler.addItemDecoration(itemDecoration);

        itemDecoration =
                new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(itemView.getResources().getDrawable(R.drawable.app_shape_space));
        recycler.addItemDecoration(itemDecoration);

        // shiftClickListener is a field initializer, and field initializers run before this
        // constructor body, so it is already set here.
        scheduleAdapter = new ProductScheduleAdapterNew(viewType, shiftClickListener);
        recycler.setAdapter(scheduleAdapter);


        tv_start_date = (TextView) itemView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) itemView.findViewById(R.id.tv_end_date);
        tv_once_price = (TextView) itemView.findViewById(R.id.tv_once_price);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_once_type = (TextView) itemView.findViewById(R.id.tv_once_type);
        iv_tip = (ImageView) itemView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(onClickTipListener);
    }

    SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");

    public void setData(OrderLine.Product product) {
        // Clearing first means a product without a shift list leaves the grid empty instead of
        // keeping the previous binding's shifts.
        scheduleAdapter.datas.clear();
        if (product != null && product.getShifts() != null) {
            scheduleAdapter.datas.addAll(product.getShifts());
        }
        scheduleAdapter.notifyDataSetChanged();


        // view type 0 shows a regular product, any other type the remaining seats of this month
        if (viewType == 0) {
            tv_start_date.setText(dayFormat.format(new Date(product.startDate)) + "开行");
        } else {
            tv_start_date.setText("本月余座");
        }
        tv_end_date.setText(dayFormat.format(new Date(product.downTime)));

        final String rmbSign = itemView.getResources().getString(R.string.common__price_rmb);
        if (viewType == 0) {
            iv_tip.setVisibility(View.GONE);
            // Prices are in hundredths: 1250 shows as the currency sign, a space and 12.5, and
            // 1200 shows as 12.0.
            tv_price.setText(rmbSign + " " + product.price / 100f);
            if (product.typeName != null) {
                tv_type.setText(product.typeName);
                tv_type.setVisibility(View.VISIBLE);
            } else {
                tv_type.setVisibility(View.GONE);
            }
        } else {
            iv_tip.setVisibility(View.VISIBLE);
            tv_price.setText(rmbSign + " " + product.oncePrice / 100f);
            tv_type.setText("次票");
        }
        // Both once fields stay hidden for every view type; the once price goes into tv_price
        // instead.
        tv_once_price.setVisibility(View.GONE);
        tv_once_type.setVisibility(View.GONE);
    }


    public ProductScheduleHolderNew.OnShiftClickListener shiftClickListener = new ProductScheduleHolderNew.OnShiftClickListener() {
        @Override
        public void onShiftClick(int shiftIndex) {
            if (onProductShiftClickListener != null) {
                // getAdapterPosition() is read at tap time, so the product index is this row's
                // current position, not the one it had when bound.
                onProductShiftClickListener.onProductShiftClick(getAdapterPosition(), shiftIndex);
            }
        }
    };


    public interface OnProductShiftClickListener {
        void onProductShiftClick(int productIndex, int shiftIndex);
    }

}

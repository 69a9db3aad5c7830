/*
 * Shows one taxi order. bind writes the origin and destination addresses and the creation time,
 * then sets a status line from the order's main status code. All four text fields are assigned by
 * TaxiOrderView_, so these methods need an instance built through that class.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.TaxiOrderModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class TaxiOrderView extends FrameLayout {
    TextView orderStatusTv;
    TextView startPointTv;
    TextView endPointTv;
    TextView createTimeTv;
    Prefs_ prefs;


    public TaxiOrderView(Context context) {
        super(context);
    }

    public TaxiOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaxiOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final TaxiOrderModel taxiOrderModel) {
        // A null address clears the text the view already shows.
        if (taxiOrderModel.getOriginAddress() != null) {
            startPointTv.setText(taxiOrderModel.getOriginAddress());
        } else {
            startPointTv.setText("");
        }
        if (taxiOrderModel.getDestAddress() != null) {
            endPointTv.setText(taxiOrderModel.getDestAddress());
        } else {
            endPointTv.setText("");
        }
        // The creation time is shown exactly as the model stores it, with no formatting.
        createTimeTv.setText(taxiOrderModel.getCreateTime());
        showOrderStatus(taxiOrderModel.getMainStatus());
    }

    /**
     * Maps the status code to a fixed text. Codes 0 and 1 share the waiting-for-a-driver text, and
     * codes 2 through 8 each have their own, with 8 meaning cancelled. Any other value, such as 9
     * or -1, leaves the text the view already shows unchanged.
     */
    public void showOrderStatus(int mainStatus) {
        switch (mainStatus) {
            case 0:
            case 1:
                orderStatusTv.setText("等待司机抢单");
                break;
            case 2:
                orderStatusTv.setText("已接单，正接驾单");
                break;
            case 3:
                orderStatusTv.setText("车主到达乘客起点");
                break;
            case 4:
                orderStatusTv.setText("接到乘客，行程中");
                break;
            case 5:
                orderStatusTv.setText("到达目的地");
                break;
            case 6:
                orderStatusTv.setText("已支付（线上）");
                break;
            case 7:
                orderStatusTv.setText("已支付（线下）");
                break;
            case 8:
                orderStatusTv.setText("已取消");
                break;

            default:
                break;
        }
    }
}

/*
 * Shows one scenic spot of a tour line as its name and distance, and makes the row start route
 * planning. A tap stores the saved current location and address as the start, and the spot's
 * coordinates and address as the end, in the shared DataMemoryInstance. It then opens
 * TransferPlanActivity_ with no endpoint data in the intent itself. tourLineLook, tourll and prefs
 * are assigned by TourItemView_.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabus.ui.activity.TransferPlanActivity_;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class TourItemView extends FrameLayout {
    TextView tourLineLook;
    LinearLayout tourll;
    Prefs_ prefs;
    /**
     * Kept so the click listener can start the activity from the context the view was created
     * with.
     */
    Context mContext;

    public TourItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TourItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TourItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void bind(final JsonTourLineDetailData jsonTourLineDetailData, int position) {
        // Captured by the listener, so a tap always plans to the spot from the most recent bind;
        // each bind replaces the previous listener.
        final JsonTourLineDetailData.ScenicSpotBean spotBean = jsonTourLineDetailData.getScenicSpot();
        // Example: a spot named A with distance 2km shows "A 2km"; values that are not strings are
        // added by their string form.
        String lookStr = spotBean.getName() + " " + spotBean.getDistance();
        tourLineLook.setText(lookStr);
        // The saved latitude and lonitude preferences hold a double's raw bit pattern as a long,
        // and Double.longBitsToDouble turns each back into that exact double.
        tourll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plan a route from the saved current location to the scenic spot
                LatLng startPoint = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                        Double.longBitsToDouble(prefs.lonitude().get()));
                DataMemoryInstance.getInstance().startLatLan = startPoint;
                DataMemoryInstance.getInstance().startAddress = prefs.address().get();
                LatLng endPoint = new LatLng(spotBean.getLat(), spotBean.getLon());
                DataMemoryInstance.getInstance().endLatLan = endPoint;
                DataMemoryInstance.getInstance().endAddress = spotBean.getAddress();
                TransferPlanActivity_.intent(mContext).start();
            }
        });
    }

}

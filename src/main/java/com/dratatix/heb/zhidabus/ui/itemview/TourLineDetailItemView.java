/*
 * Shows one scenic spot from a tour-line detail response as a list row. bind copies the spot's
 * image, score, texts and distance into the child views. Its button click stores the user's saved
 * position and the spot's coordinates in the DataMemoryInstance singleton, then opens
 * TransferPlanActivity_. The child views and prefs are filled only by the generated
 * TourLineDetailItemView_, so rows should be created through its build methods and bound after
 * inflation.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabus.ui.activity.TransferPlanActivity_;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_tour_line_detail)
public class TourLineDetailItemView extends FrameLayout {

    /**
     * Kept from whichever constructor ran; Picasso uses it for loading and the click handler uses
     * it to start the transfer activity.
     */
    Context mContext;

    public TourLineDetailItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TourLineDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TourLineDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    @ViewById
    ImageView tourLineIv;

    @ViewById
    RatingBar ratingBar;

    @ViewById
    TextView name;

    @ViewById
    TextView summary;

    @ViewById
    TextView open;

    @ViewById
    TextView traffic;

    @ViewById
    TextView ticket;

    @ViewById
    TextView address;

    @ViewById
    TextView distance;

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView tourLineLook;

    /**
     * Fills every child view from data.getScenicSpot(), so a null spot throws at the first getter.
     * The rating bar gets its count first and is then made read-only by turning off both touch and
     * click rating.
     */
    public void bind(final JsonTourLineDetailData data, int position) {
        final JsonTourLineDetailData.ScenicSpotBean spotBean = data.getScenicSpot();
        // The image path is passed through StringUtil.filterImgUrl and appended to a fixed host
        // prefix before Picasso loads it into tourLineIv.
        Picasso.with(mContext).load("http://app.transit.example" + StringUtil.filterImgUrl(spotBean.getContentImgUrl())).into(tourLineIv);
        ratingBar.setCount(spotBean.getScore());
        ratingBar.setmTouchRating(false);
        ratingBar.setmClickRating(false);
        name.setText(spotBean.getName());
        summary.setText(spotBean.getSummary());
        open.setText(spotBean.getOpen());
        traffic.setText(spotBean.getTraffic());
        ticket.setText(spotBean.getTicket());
        address.setText(spotBean.getAddress());
        // The distance value is placed between a fixed label and a meters suffix exactly as given,
        // with no rounding or unit conversion.
        distance.setText("距离您的位置: 约" + spotBean.getDistance() + "米");

        tourLineLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved start coordinates are stored in prefs as raw long bit patterns, so
                // each is turned back into a double with Double.longBitsToDouble. LatLng takes
                // latitude first, then longitude.
                LatLng startLatLan = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));//纬度，经度
                DataMemoryInstance.getInstance().startLatLan = startLatLan;
                DataMemoryInstance.getInstance().startAddress = prefs.address().get();
                LatLng endLatLan = new LatLng(spotBean.getLat(), spotBean.getLon());//纬度，经度
                DataMemoryInstance.getInstance().endLatLan = endLatLan;
                DataMemoryInstance.getInstance().endAddress = spotBean.getAddress();
                // All four start and end fields of the singleton are written before the activity
                // is started.
                TransferPlanActivity_.intent(mContext).start();
            }
        });
    }

}

/*
 * Shows the details of one scenic spot, passed in as a JsonTourBusData extra, and can hand its
 * location to the transfer-plan screen. afterViews reads the extra, and onResume refills every
 * view from it each time the screen resumes, so tourBusData must be set before the first resume.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.squareup.picasso.Picasso;

public class ScenicDetailActivity extends BaseActivity {


    TextView name;
    TextView distance;
    ImageView tourLineIv;

    TextView scenic_traffic;
    TextView scenic_price;
    TextView scenic_address;
    TextView openTime;

    TextView detail_desc;

    RatingBar ratingBar;
    RelativeLayout detail_title_img;

    /**
     * Read from the "tourBusData" extra that ScenicActivity puts on the intent when a scenic-spot
     * row is clicked.
     */
    private JsonTourBusData tourBusData;

    Prefs_ prefs;

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化数据
        initView();
    }

    void afterViews() {
        tourBusData = (JsonTourBusData) getIntent().getSerializableExtra("tourBusData");

    }

    private void initView() {
        ratingBar.setCount(tourBusData.getScore());
        ratingBar.setmClickRating(false);
        ratingBar.setmTouchRating(false);

        name.setText(tourBusData.getName());
        setTitleText(tourBusData.getName());
        distance.setText("距离您的位置: " + "约" + StringUtil.convertRice(tourBusData.getDistance()));
        scenic_traffic.setText(tourBusData.getTraffic());
        scenic_price.setText(tourBusData.getTicket());
        scenic_address.setText(tourBusData.getAddress());
        detail_desc.setText(tourBusData.getSummary());
        openTime.setText(tourBusData.getOpen());
        // The image path is filtered by StringUtil.filterImgUrl and appended to the server host
        // before Picasso loads it into tourLineIv.
        Picasso.with(this).load("http://app.transit.example" + StringUtil.filterImgUrl(tourBusData.getContentImgUrl())).into(tourLineIv);


    }

    /**
     * Stores the saved location as the start and the scenic spot as the end in the shared
     * DataMemoryInstance, then opens the transfer-plan screen with the spot's name. LatLng takes
     * latitude first, so both prefs and tourBusData are read in that order.
     */
    void tourLineLook() {
        LatLng lng = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),Double.longBitsToDouble(prefs.lonitude().get()));
        DataMemoryInstance.getInstance().startLatLan = lng;
        DataMemoryInstance.getInstance().startAddress = prefs.address().get();

        LatLng lng2 = new LatLng(tourBusData.getLat(),tourBusData.getLon());
        DataMemoryInstance.getInstance().endLatLan = lng2;
        DataMemoryInstance.getInstance().endAddress = tourBusData.getAddress();
        TransferPlanActivity_.intent(ScenicDetailActivity.this).extra("posName",tourBusData.getName()).start();


    }
}

/*
 * Shows one tour line. afterViews() reads the JsonTourLineData passed in the intent, adds a header
 * to the list and asks the finder for the line's detail. onFindDataCallBack stores the returned
 * spots, hands them to the adapter and fills the header through initView(). Each spot also becomes
 * a header row; clicking it saves the current location as the start and the spot as the end in
 * DataMemoryInstance, then opens TransferPlanActivity_. TourLineDetailActivity_ sets the list
 * view, prefs and fc before afterViews() runs.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailResult;
import com.dratatix.heb.zhidabus.ui.adapter.TourLineDetailAdapter;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TourLineDetailActivity extends BaseActivity implements FinderCallBack {
    ListView lineDetailListView;
    JsonTourLineData tourLineData;
    private String id;              //从上个界面传的线路id
    private TourLineDetailAdapter adapter;
    /**
     * Starts empty and is replaced by the list from the detail response.
     */
    private List<JsonTourLineDetailData> lineDetailList = new ArrayList<JsonTourLineDetailData>();
    private LinearLayout headerLL;
    Prefs_ prefs;
    FinderController fc;


    void afterViews() {
        //获取传递过来的bean
        tourLineData = (JsonTourLineData) getIntent().getSerializableExtra("tourLineData");
        // Without the extra there is nothing to load, so the screen closes.
        if (tourLineData != null) {
            //获取传递过来的线路id
            id = tourLineData.getId();

            adapter = new TourLineDetailAdapter(this);
            lineDetailListView.setAdapter(adapter);
            // Inflated against the list but not attached, so it gets list layout params. It is
            // added before the data arrives and filled in later by initView().
            headerLL = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tour_header, lineDetailListView, false);
            lineDetailListView.addHeaderView(headerLL);
            initData(id);
        } else {
            finish();
        }
    }

    //初始化上面的bean数据
    private void initView() {
        // initView() must run after afterViews() has created headerLL and after lineDetailList
        // holds the response.
        ImageView iconIv = (ImageView) headerLL.findViewById(R.id.tourLineIv);
        TextView tourLineText = (TextView) headerLL.findViewById(R.id.posName);
        TextView posDistance = (TextView) headerLL.findViewById(R.id.distance);
        RatingBar ratingBar = (RatingBar) headerLL.findViewById(R.id.ratingBar);

        Picasso.with(this)
                .load("http://app.busapp.example" + StringUtil.filterImgUrl(tourLineData.getTitleImgUrl()))
                .into(iconIv);
        tourLineText.setText(tourLineData.getName());

        setTitleText(tourLineData.getName());

        String tourMinute;
        // getCost() is treated as minutes. A cost of 150 gives "2小时" plus 30, which becomes
        // "2小时30分钟"; 120 gives only "2小时"; 45 gives "0小时45分钟".
        String cost = tourLineData.getCost() / 60 + "小时";
        int minuteCost = tourLineData.getCost() % 60;
        if (minuteCost > 0) {
            tourMinute = cost + minuteCost + "分钟";
        } else {
            tourMinute = cost;
        }//设置行程时间
        posDistance.setText("行程时间：(" + tourMinute + ")");

        // The bar only displays the score; touch rating and click rating are both turned off.
        ratingBar.setmTouchRating(false);
        ratingBar.setmClickRating(false);
        ratingBar.setCount(tourLineData.getScore());

        if (lineDetailList != null && lineDetailList.size() > 0) {
            for (JsonTourLineDetailData lineDetailData : lineDetailList) {
                // Each spot becomes another header view, so the spots sit above the adapter rows
                // in response order.
                LinearLayout footerLL = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tour, lineDetailListView, false);
                LinearLayout tourll = (LinearLayout) footerLL.findViewById(R.id.tourll);
                final JsonTourLineDetailData.ScenicSpotBean spotBean = lineDetailData.getScenicSpot();

                tourll.setOnClickListener(new View.OnClickListener() {
                    // The start comes from the location saved in prefs. Its latitude and lonitude
                    // are stored as raw long bits and are turned back into doubles here. The end
                    // is the spot, and both are written to the shared DataMemoryInstance.
                    @Override
                    public void onClick(View v) {
                        //跳转到换乘规划，传递起始点和终点
                        //存起点
                        LatLng startLatLan = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                                Double.longBitsToDouble(prefs.lonitude().get()));
                        DataMemoryInstance.getInstance().startLatLan = startLatLan;
                        DataMemoryInstance.getInstance().startAddress = prefs.address().get();

                        //存终点
                        LatLng endLatLan = new LatLng(spotBean.getLat(), spotBean.getLon());
                        DataMemoryInstance.getInstance().endLatLan = endLatLan;
                        DataMemoryInstance.getInstance().endAddress = spotBean.getAddress();

                        // Only posName goes into the intent; the coordinates are left in
                        // DataMemoryInstance.
                        TransferPlanActivity_.intent(TourLineDetailActivity.this).extra("posName", spotBean.getName()).start();
                    }
                });
                TextView tourLineLook = (TextView) footerLL.findViewById(R.id.tourLineLook);
                tourLineLook.setText(spotBean.getName());
                lineDetailListView.addHeaderView(footerLL);
            }
        }
    }

    void initData(String id) {
        // The progress dialog stays up until one of the callbacks stops it.
        startProgressDialog();
        String tourDetailUrl = "http://app.busapp.example/busQInterfaceHEB/v1.0/" + id + "/getTourLineDetail";
        HashMap<String, String> map = new HashMap<String, String>();
        // Finder type 32 is the same value onFindDataCallBack checks. The result comes back to
        // this activity through FinderCallBack, and the parameter map is sent empty.
        fc.getZhidaBusFinder(32).getTourLineDetail(tourDetailUrl, this, map);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        try {
            // Holds the calling thread for 800 ms before closing the dialog. An interrupt is only
            // printed, and the flow continues.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopProgressDialog();
        if (type == 32) {
            JsonTourLineDetailResult result = (JsonTourLineDetailResult) obj;
            List<JsonTourLineDetailData> spots = result.responseBody.data.news;
            lineDetailList = spots;
            // An empty list leaves both the adapter and the header unfilled; only a non-empty list
            // fills them.
            if (!spots.isEmpty()) {
                adapter.setDatas(lineDetailList);
                initView();
            }
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // On failure the dialog is closed and the header stays unfilled.
        stopProgressDialog();
    }
}

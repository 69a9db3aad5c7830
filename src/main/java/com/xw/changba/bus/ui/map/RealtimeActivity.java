/*
 * Station detail screen. It is opened with a station id and name, fetches that station's photo
 * list from AppModel, and shows the photos in a ViewPager. Each page shows a counter, an address
 * and a description. onCreate reads the extras and binds the views, then starts the request. The
 * response sets dataList, which both the page listener and setData read. An empty list shows the
 * empty view instead.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.RealTime;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

import java.util.List;

public class RealtimeActivity extends BaseActivity {

    private static String EXTRA_DATA_ID = "extra_data_id";
    private static String EXTRA_DATA_NAME = "extra_data_name";
    private ViewPager vp;
    private TextView tv_station;
    private TextView tv_num;
    private TextView tv_desc;
    private TextView tv_address;
    private String stationId;
    private String stationName;
    private LinearLayout ll_empty;
    private List<RealTime> dataList;

    /**
     * Opened from the station list's realtime link with that row's sid and stationName.
     */
    public static Intent actionView(Context context, String stationId, String stationName) {
        return new Intent(context, RealtimeActivity.class).putExtra(EXTRA_DATA_ID, stationId).putExtra(EXTRA_DATA_NAME, stationName);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_realtime);
        stationId = getIntent().getStringExtra(EXTRA_DATA_ID);

        stationName = getIntent().getStringExtra(EXTRA_DATA_NAME);


        initViews();

        getStationImg();

    }

    private void initViews() {
        vp = (ViewPager) findViewById(R.id.vp);
        tv_station = findViewById(R.id.tv_station);
        tv_num = findViewById(R.id.tv_num);
        tv_desc = findViewById(R.id.tv_desc);
        tv_address = findViewById(R.id.tv_address);
        ll_empty = findViewById(R.id.ll_empty);
    }


    public void getStationImg() {

        // Without a station id no request is made, and the screen stays as laid out.
        if (stationId == null) {
            return;
        }
        AppModel.model()
                .getStationImg(stationId, new ProgressSubscriber<List<RealTime>>(this, getString(R.string.network_hint_waiting)) {
                    @Override
                    public void onNext(List<RealTime> data) {
                        if (data != null) {
                            RealtimeActivity.this.dataList = data;
                            // The first page's text is filled straight away because setting the
                            // adapter does not fire onPageSelected for page 0.
                            if (RealtimeActivity.this.dataList.size() > 0) {
                                setData(0);
                                ll_empty.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                            // The listener is registered before the adapter is set; each time a
                            // page is selected, setData refreshes the counter and text.
                            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    setData(i);
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });

                            vp.setAdapter(new MyAdapter(RealtimeActivity.this, RealtimeActivity.this.dataList));
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Runs the default error handling first, then adds a failure toast.
                        super.onError(e);
                        AppUtil.showToast(RealtimeActivity.this, "获取数据失败");
                    }
                });

    }

    private void setData(int i) {
        // Example: the third of five pages (i = 2) shows 3/5. A missing address or description, or
        // a missing station name, is shown as 无.
        tv_num.setText((i + 1) + "/" + dataList.size());
        TextViewUtils.setTextOrDefault(tv_address, dataList.get(i).address, "无");
        TextViewUtils.setTextOrDefault(tv_desc, dataList.get(i).description, "无");
        TextViewUtils.setTextOrDefault(tv_station, stationName, "无");
    }
}

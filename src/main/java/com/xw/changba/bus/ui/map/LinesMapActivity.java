/*
 * Route-preview screen built on the shared map base. It reads a CommonMapEntity from the intent,
 * fills the summary panel with stations, duration, distance, time and monthly price, and plots the
 * stations as a driving route. The from_type extra picks the mode: in order mode the sign-up
 * button is hidden, and in demand mode the button signs the stored user up for the demand through
 * AppModel. Both modes use the same panel layout and a non-clickable station list.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.util.Units;

public class LinesMapActivity extends CommonMapActivity {

    private static final String TYPE_DEMAND = "type_demand";
    private static final String TYPE_ORDER = "type_order";
    private static final String FROM_TYPE = "from_type";
    private String fromType;

    /**
     * Opens the preview with the sign-up button active.
     */
    public static Intent actionForDemand(Context context, CommonMapEntity entity) {
        return new Intent(context, LinesMapActivity.class).putExtra(EXTRA_DATA, entity).putExtra(FROM_TYPE, TYPE_DEMAND);
    }

    /**
     * Opens the preview for an existing order, with the sign-up button hidden.
     */
    public static Intent actionForOrder(Context context, CommonMapEntity entity) {
        return new Intent(context, LinesMapActivity.class).putExtra(EXTRA_DATA, entity).putExtra(FROM_TYPE, TYPE_ORDER);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_popwindow_lines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTypeView() {
        banner_view.setTitle("线路预览");

        banner_view.setRightBtn("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showToast(LinesMapActivity.this, "暂未支持");
            }
        });
        btn_submit.setText("立即报名");
        final CommonMapEntity lineDetailEntity = (CommonMapEntity) getIntent().getSerializableExtra(EXTRA_DATA);
        fromType = getIntent().getStringExtra(FROM_TYPE);
        // fromType comes from one of the two factory methods above, so only their two values are
        // expected here.
        if (fromType.equals(TYPE_ORDER)) {
            btn_submit.setVisibility(View.GONE);
        }
        if (lineDetailEntity != null) {
            TextView tv_startAddress = findViewById(R.id.tv_startAddress);
            tv_startAddress.setText(lineDetailEntity.busRoute.startStation);
            TextView tv_endAddress = findViewById(R.id.tv_endAddress);
            tv_endAddress.setText(lineDetailEntity.busRoute.endStation);
            TextView tv_duraton = findViewById(R.id.tv_duraton);
            // An elapsedTime of 45, for example, is shown as 约45分钟.
            tv_duraton.setText("约" + lineDetailEntity.busRoute.elapsedTime + "分钟");
            TextView tv_mileage = findViewById(R.id.tv_mileage);
            tv_mileage.setText("约" + Units.formatMeterToKM(lineDetailEntity.busRoute.routeTotalDistance) + "公里");
            TextView tv_time = findViewById(R.id.tv_time);
            tv_time.setText(lineDetailEntity.sTime);
            TextView tv_moonPrice = findViewById(R.id.tv_moonPrice);
            // moonPrice is parsed into a number, and Units formats it from fen into a yuan amount.
            tv_moonPrice.setText(Units.formatPriceFenToRmb(this, Double.valueOf(lineDetailEntity.moonPrice)));

            // The stations feed both the list and the route; initRoute then takes the first and
            // last points as start and end.
            if (lineDetailEntity.routeDescArry != null) {
                datas.addAll(lineDetailEntity.routeDescArry);
                for (int i = 0; i < lineDetailEntity.routeDescArry.size(); i++) {
                    RoutedescBean routedescBean = lineDetailEntity.routeDescArry.get(i);
                    LatLonPoint latLonPoint = new LatLonPoint(routedescBean.mlat, routedescBean.mlng);
                    list_latLatLonPoints.add(latLonPoint);
                }
                initRoute();
            }

            setStationData(datas, false);


            if (fromType.equals(TYPE_DEMAND)) {
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens if no user is stored in preferences.
                        User user = UserInfoPrefs.getInstance(getApplicationContext()).getUser();
                        if (user != null) {
                            votedDemand(user.userId, lineDetailEntity.demandId);
                        }
                    }
                });
            }
        }
    }

    private void votedDemand(String userId, String demandId) {
        AppModel.model().votedDemand(userId, demandId, new ProgressSubscriber<String>(this, getString(R.string.network_hint_waiting)) {
            @Override
            public void onNext(String string) {
                // On success, AppModel is told to refresh the demand list.
                AppUtil.showToast(LinesMapActivity.this, "已报名成功");
                AppModel.model().notifyDemandListUpdate();
            }

            @Override
            protected void onError(ApiException e) {
                // Error code 1000 gets its own already-signed-up toast and ends the request with
                // onCompleted, skipping the default handling in super.onError.
                if (e.code == 1000) {
                    AppUtil.showToast(LinesMapActivity.this, "您已经报过名了");
                    onCompleted();
                } else {
                    super.onError(e);
                }
            }
        });
    }
}

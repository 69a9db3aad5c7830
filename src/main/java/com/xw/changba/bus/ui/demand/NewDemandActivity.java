/*
 * Collects the fields of a new demand into one RequestDemand and submits it for the logged-in
 * user. Start and end places come back from SearchLocationActivity through onActivityResult, the
 * two times come from one shared hour-and-minute picker, and the travel type comes from a picker
 * over the TravelType values. Each callback writes both its TextView and the matching request
 * field. The submit button runs dataCheck first, which stops at the first missing field with a
 * toast; only then does submit send the request, closing the screen on success.
 */
package com.xw.changba.bus.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.torrelio.pickerview.view.CommonPickerView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestDemand;
import com.xw.changba.bus.bean.TravelType;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.demand.entity.LocationBean;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewDemandActivity extends BaseActivity implements View
        .OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the picked place is the start or the end.
     */
    public static final int REQUEST_START = 1;
    public static final int REQUEST_END = 2;


    /**
     * Uses the twenty-four-hour clock, e.g. 2:30 pm is written as 14:30.
     */
    private final String TIME_FORMAT = "HH:mm";
    private TextView tv_startAddress;
    private TextView tv_endAddress;
    private TextView tv_departureTime;
    private TextView tv_backTime;
    private TextView tv_type;
    /**
     * Chooses which field the shared time picker fills: 0 for departure, 1 for return. It must be
     * set before the picker is shown, because onTimeSelect reads it at selection time.
     */
    private int TIME_TYPE;
    TimePickerView pvTime;
    Calendar selectedDate;


    /**
     * Built up field by field by the pickers and result callbacks, then sent as a whole by submit.
     */
    private RequestDemand requestdemand = new RequestDemand();
    private CommonPickerView<TravelType> travelTypePv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_new_demand);
        selectedDate = Calendar.getInstance();
        initViews();
    }

    private void initViews() {
        tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
        tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
        tv_departureTime = (TextView) findViewById(R.id.tv_departureTime);
        tv_backTime = (TextView) findViewById(R.id.tv_backTime);
        tv_type = (TextView) findViewById(R.id.tv_type);

        findViewById(R.id.ll_startAddress).setOnClickListener(this);
        findViewById(R.id.ll_endAddress).setOnClickListener(this);
        findViewById(R.id.ll_departureTime).setOnClickListener(this);
        findViewById(R.id.ll_backTime).setOnClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        initTimePicker();
        // A positive choice shows the type's text and stores the enum value that dataCheck later
        // requires.
        travelTypePv = new CommonPickerView<>(this, TravelType.values());
        travelTypePv.setBtnListener(new CommonPickerView
                .OnPositiveListener<TravelType>() {

            @Override
            public void onPositive(TravelType bean) {
                tv_type.setText(bean.toString());
                requestdemand.travelType = bean;
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_startAddress:
                Intent startIntent = new Intent(this, SearchLocationActivity
                        .class);
                startActivityForResult(startIntent, REQUEST_START);
                break;
            case R.id.ll_endAddress:
                Intent endIntent = new Intent(this, SearchLocationActivity
                        .class);
                startActivityForResult(endIntent, REQUEST_END);
                break;
            case R.id.ll_departureTime:
                // Both time rows open the same picker, so the flag set here decides which field
                // receives the chosen time.
                TIME_TYPE = 0;
                showTimePickerDialog();
                break;
            case R.id.ll_backTime:
                TIME_TYPE = 1;
                showTimePickerDialog();
                break;
            case R.id.ll_type:
                showSexPickerDialog();
                break;
            case R.id.btn_submit:
                // Nothing is sent unless every required field is filled.
                if (dataCheck()) {
                    submit();
                }
                break;
        }

    }


    private void submit() {
        User user = UserInfoPrefs.getInstance(getApplicationContext())
                .getUser();
        // Without a stored user, submit does nothing and shows no message.
        if (user != null) {
            requestdemand.id = user.userId;
            AppModel.model().commitDemand(requestdemand, new
                    ProgressSubscriber<String>(this, getString(R.string
                    .network_hint_waiting)) {
                @Override
                public void onNext(String data) {
                    AppUtil.showToast(NewDemandActivity.this, "发布需求成功");
                    // On success the screen closes; on error the filled fields stay as they were.
                    finish();
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    AppUtil.showToast(NewDemandActivity.this, "发布需求失败");
                }
            });
        }

    }

    private boolean dataCheck() {
        // The checks run in form order and stop at the first gap, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(requestdemand.startAddress)) {
            AppUtil.showToast(this, "请选择出发地点");
            return false;
        }
        if (TextUtils.isEmpty(requestdemand.endAddress)) {
            AppUtil.showToast(this, "请选择目的地点");
            return false;
        }
        if (TextUtils.isEmpty(requestdemand.startTime)) {
            AppUtil.showToast(this, "请选择出发时间");
            return false;
        }
        if (TextUtils.isEmpty(requestdemand.endTime)) {
            AppUtil.showToast(this, "请选择返程时间");
            return false;
        }
        if (requestdemand.travelType == null) {
            AppUtil.showToast(this, "请选择出行类型");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or missing result data leaves the current place unchanged.
        if (resultCode == RESULT_OK && data != null) {
            LocationBean bean = (LocationBean) data.getSerializableExtra
                    (SearchLocationActivity.EXTRA_DATA);
            // Any request code other than REQUEST_START is treated as the end place.
            if (requestCode == REQUEST_START) {
                tv_startAddress.setText(bean.getTitle());
                requestdemand.startAddress = bean.getTitle();
                // Longitude and latitude are stored alongside the title, so the request holds both
                // the name and the position of each place.
                requestdemand.sLng = bean.getLon();
                requestdemand.sLat = bean.getLat();
            } else {
                tv_endAddress.setText(bean.getTitle());
                requestdemand.endAddress = bean.getTitle();
                requestdemand.eLng = bean.getLon();
                requestdemand.eLat = bean.getLat();
            }
        }

    }


    private void showTimePickerDialog() {
        pvTime.show();
    }

    private void initTimePicker() {

        // The picker shows only the hour and minute wheels, and one listener serves both time rows
        // by checking TIME_TYPE.
        pvTime = new TimePickerView.Builder(this, new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (TIME_TYPE == 0) {
                    tv_departureTime.setText(getTime(date, TIME_FORMAT));
                    // The same formatted text goes to the screen and to the request, e.g. 08:05.
                    requestdemand.startTime = getTime(date, TIME_FORMAT);
                } else {
                    tv_backTime.setText(getTime(date, TIME_FORMAT));
                    requestdemand.endTime = getTime(date, TIME_FORMAT);
                }

            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "时", "分", "")
                .isCenterLabel(false)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setContentSize(21)//滚轮文字大小
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(selectedDate, selectedDate)
                .setDecorView(null)
                .build();
    }


    private void showSexPickerDialog() {
        // Shows the travel-type picker with non-cyclic wheels, and it can be dismissed by
        // cancelling.
        travelTypePv.setCyclic(false);
        travelTypePv.setCancelable(true);
        travelTypePv.show();
    }

    /**
     * 将Date类型转换成字符串
     */
    private String getTime(Date date, String pattern) {
        // A new formatter is built on each call and uses the default locale; the pattern passed in
        // decides the output, here HH:mm.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

}

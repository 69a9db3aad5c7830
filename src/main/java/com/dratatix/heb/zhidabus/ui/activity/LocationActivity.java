/*
 * Shows the user's saved places and passes a tapped place to MainActivity as a route destination.
 * It loads the list from the server, adds a place using a name plus an address and coordinates
 * picked on a search screen, and deletes a place after a long press and confirmation. Each request
 * goes through fc.getZhidaBusFinder with a number, and the callback switches match the same
 * numbers: 19 add, 20 list, 21 delete, 46 menu statistic. A successful add or delete reloads the
 * list, and each load replaces the list contents and toggles between the list and the empty image.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.LocationBean;
import com.dratatix.heb.zhidabus.ui.adapter.LocationAdapter;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.LocationDialog;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements FinderCallBack{

    /**
     * Points to the last instance whose views were bound in AfterViews and can be read from other
     * classes.
     */
    public static LocationActivity ME;

    /**
     * This field is static and is assigned each time a LocationActivity_ runs init_, so all
     * instances share the latest Prefs_.
     */
    public static Prefs_ prefs;

    ListView listView;
    ImageView empty;

    FinderController fc;

    LocationAdapter locationAdapter;

    /**
     * startLocation and startName keep their initial null and empty values if setLocation returns
     * early. Item taps then pass those values on to MainActivity unchanged.
     */
    private LatLng startLocation,endLocation;
    String locationName = "";
    String startName = "",endName = "";
    /**
     * Backs locationAdapter; once AfterViews creates it, responses only clear and refill it in
     * place, so the adapter keeps seeing the same list.
     */
    private List<LocationBean> locationBeanList = null;

    void AfterViews() {
        setTitleText("常用位置");
        setRightBtnText("添加地点");
        ME = this;
        setLocation();
        getLocation();
        locationBeanList = new ArrayList<>();
        locationAdapter = new LocationAdapter(this, locationBeanList);
        listView.setAdapter(locationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that FastDoubleClickUtil reports as coming too soon after the previous one
                // is ignored.
                if(FastDoubleClickUtil.isFastDoubleClick()){
                    return;
                }
                if(locationBeanList.size()>0) {
                    LocationBean locationBean = locationBeanList.get(position);
                    // Coordinates are held as strings on the bean, so "12.5" and "100.25" give
                    // LatLng(12.5, 100.25). A non-numeric string makes parseDouble throw
                    // NumberFormatException.
                    endLocation = new LatLng(Double.parseDouble(locationBean.getLatitude()), Double.parseDouble(locationBean.getLongitude()));
                    // The hand-off goes through MainActivity's static ME. The stored current
                    // position is the start and the saved place's address is the destination name.
                    MainActivity.ME.locationClick(startLocation, endLocation, startName, locationBean.getLocationAddress());
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is captured as final, so the confirmation deletes the place that was
                // pressed even if the list reloads while the dialog is open.
                final LocationBean locationBean = locationBeanList.get(position);
                DialogUtil.showDialog(LocationActivity.this,"确认删除么?", new DialogUtil.DialogCallBack() {
                    @Override
                    public void choose(Object object) {
                        delLocation(String.valueOf(locationBean.getLocation_id()).toString());
                    }
                });
                // Returning true consumes the long press, so it is not also delivered as an item
                // click.
                return true;
            }
        });

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("menuId", "008");//菜单ID
        hashMap.put("clientType","Android");
        // This request opens no progress dialog, and onFailedCallBack ignores its failures.
        fc.getZhidaBusFinder(46).statMenuClick("http://app.transit.example/busQInterfaceHEB/v1.0/statMenuClick",this, hashMap);
    }

    public void setLocation() {
        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
            return;
        }

        // Latitude and longitude are kept in prefs as the raw bits of a double. A decoded latitude
        // equal to Double.MIN_VALUE is treated as no saved position, so the user is prompted and
        // the start fields stay as they were.
        if(Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE){
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }


        startLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),Double.longBitsToDouble(prefs.lonitude().get()));
        startName = prefs.address().get();
    }

    @Override
    public void onRightClickForLine(View view) {
        Logger.d("点击了添加位置");
        LocationDialog locationDialog = new LocationDialog(this,1);
        locationDialog.show();
        super.onRightClickForLine(view);
    }

    public void setLocationName(String newName) {
        locationName = newName;
        // The name waits in locationName until the search screen returns with code 1003.
        // onActivityResult then sends it together with the picked address and coordinates.
        SearchLocationActivity_.intent(this).startForResult(1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled search sends nothing. Coordinate extras that
        // are missing default to 0.
        if (resultCode == RESULT_OK) {
            endName = data.getStringExtra("name");
            double latitude = data.getDoubleExtra("latitude",0);
            double longitude = data.getDoubleExtra("longitude",0);
            switch (requestCode) {
                // Codes 1001 and 1002 are accepted but do nothing here; 1003 is the search started
                // by setLocationName.
                case 1001:
                    break;
                case 1002:
                    break;
                case 1003:
                    if(!AndroidUtil.isNetworkConnected(this)){
                        ToastUtil.showShort("网络异常");
                    }else{
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("user_id",prefs.userId().get());
                        hashMap.put("location_name",locationName);
                        hashMap.put("location_address",endName);
                        hashMap.put("lat",String.valueOf(latitude).toString());
                        hashMap.put("lon",String.valueOf(longitude).toString());
                        startProgressDialog("正在加载...");
                        // The reply arrives as callBackId 19, and on success it reloads the list.
                        fc.getZhidaBusFinder(19).addLocation("http://app.transit.example/busQInterfaceHEB/v1.0/addLocation",this, hashMap);
                    }
                    break;
            }
        }
    }

    public void getLocation() {
        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
        }else{
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id",prefs.userId().get());
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(20).getLocation("http://app.transit.example/busQInterfaceHEB/v1.0/getLocation",this, hashMap);
        }
    }

    public void delLocation(String location_id) {
        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
        }else{
            String userId = prefs.userId().get();
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("location_id",location_id);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(21).delLocation("http://app.transit.example/busQInterfaceHEB/v1.0/delLocation",this, hashMap);
        }
    }


    @Override
    public void onFindDataCallBack(int callBackId, Object object) {
        // Closes the progress dialog for every reply, including the menu statistic, which opened
        // none.
        stopProgressDialog();
        String resultCode;
        switch (callBackId) {
            case 19://增加常用位置
                try {
                    String result = (String) object;
                    JSONObject jsonObject = new JSONObject(result);
                    // resultCode "1" means success and "0" failure, and both show resultMsg. Any
                    // other code shows nothing, and a missing key makes getString throw into the
                    // catch, which only prints the stack trace.
                    resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");
                    if("1".equals(resultCode)){
                        ToastUtil.showLong(resultMsg);
                        // Reloads the list so the new place appears; this opens another progress
                        // dialog.
                        getLocation();
                    }

                    if("0".equals(resultCode)){
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20://常用位置列表
                try {
                    String result = (String) object;
                    JSONObject jsonObject = new JSONObject(result);
                    resultCode = jsonObject.getString("resultCode");
                    // "locations" is read before the list is cleared. If the key is missing, the
                    // exception leaves the old places on screen.
                    String locations = jsonObject.getString("locations");
                    Logger.d("locations = "+locations);
                    // The list is emptied before the success check, so a "0" reply ends with the
                    // empty image rather than stale places.
                    if (locationBeanList.size()>0) {
                        locationBeanList.clear();
                        locationAdapter.notifyDataSetChanged();
                    }
                    // fastjson maps each array element to a LocationBean. A malformed string
                    // throws here, after the list was cleared, and skips checkshowEmpty.
                    List<LocationBean> locationList = JSON.parseArray(locations,LocationBean.class);

                    if("1".equals(resultCode)){
                        for(LocationBean locationBean : locationList){
                            locationBeanList.add(locationBean);
                        }
                        locationAdapter.notifyDataSetChanged();
                    }
                    checkshowEmpty();
                    if("0".equals(resultCode)){
                        ToastUtil.showLong(jsonObject.getString("resultMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21://  删除常用位置
                try {
                    String result = (String) object;
                    JSONObject jsonObject = new JSONObject(result);
                    resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");
                    // On success the list is reloaded without the deleted place.
                    if("1".equals(resultCode)){
                        ToastUtil.showLong(resultMsg);
                        getLocation();
                    }

                    if("0".equals(resultCode)){
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailedCallBack(int callBackId, Object object) {
        stopProgressDialog();
        switch (callBackId) {
            // Failures of the menu statistic request stay silent. Every other failure object is
            // expected to be a String message, shown as a toast.
            case 46:
                break;
            default:
                ToastUtil.showShort((String)object);
                break;
        }
    }

    private void checkshowEmpty(){
        if(locationBeanList == null || locationBeanList.size() == 0){
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}

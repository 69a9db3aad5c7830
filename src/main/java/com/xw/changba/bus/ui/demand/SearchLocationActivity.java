/*
 * Lets the user pick a location on an AMap map and returns it to the caller as a LocationBean in
 * the result Intent under EXTRA_DATA. On creation a one-shot location fix centers the camera at
 * zoom 15, shows an address line and starts a nearby POI search whose results land in PoiAdapter.
 * After that the location client is stopped. Each time the camera settles, its center is
 * reverse-geocoded and currentLoc is rebuilt; the ensure button returns currentLoc, while tapping
 * a POI row returns that row. Typing requests input tips, and picking a tip moves the camera,
 * which feeds the same geocode path.
 */
package com.xw.changba.bus.ui.demand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.demand.entity.LocationBean;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.ext.amap.location.ALocationClientFactory;
import com.xw.vehicle.mgr.ext.amap.location.GeoCoderUtil;
import com.xw.vehicle.mgr.ext.amap.model.LatLngEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AdapterView.OnItemClickListener, TextWatcher, AMap.OnCameraChangeListener {

    /**
     * Receives the activity's create, resume, pause, save-state and destroy calls, forwarded in
     * the lifecycle methods below.
     */
    private MapView mMapView = null;
    /**
     * Started in onCreate and torn down after the first successful fix or in onDestroy, whichever
     * comes first.
     */
    private AMapLocationClient locationClient;
    /**
     * Key for both the incoming start name and the outgoing LocationBean result.
     */
    public static String EXTRA_DATA = "extra_data";
    private TextView tvAddressDesc;
    private AutoCompleteTextView autotext;
    private LinearLayout ll_poi;
    private PoiAdapter poiAdapter;

    /**
     * Stays null until a camera move has finished and the geocoder has answered; until then the
     * ensure button does nothing.
     */
    private LocationBean currentLoc;
    private ImageView iv_back;
    private ListView lv_data;
    private AMap aMap;
    private String resultAddress;

    /**
     * Builds the launch Intent with startName under EXTRA_DATA; start it for a result, since the
     * chosen location comes back through setResult.
     */
    public static Intent actionView(Context context, String startName) {
        Intent it = new Intent(context, SearchLocationActivity.class);
        it.putExtra(EXTRA_DATA, startName);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_activity_search);
        initViews(savedInstanceState);

        // The loading dialog stays up until the first location callback, which dismisses it
        // whether or not the fix succeeded.
        showLoadingDialog();
        locationClient=ALocationClientFactory.createLocationClient(SearchLocationActivity.this,ALocationClientFactory.createDefaultOption(),this);
        locationClient.startLocation();
    }

    private void initViews(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is used on the next
        // line.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Camera-change callbacks drive reverse geocoding and POI refresh, so every camera move
        // updates currentLoc.
        aMap.setOnCameraChangeListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);

        ll_poi = (LinearLayout) findViewById(R.id.ll_poi);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        autotext = (AutoCompleteTextView) findViewById(R.id.et_search);
        // The dropdown's item clicks share onItemClick with lv_data; the two are told apart by the
        // parent's id.
        autotext.addTextChangedListener(this);// 添加文本输入框监听事件
        autotext.setOnItemClickListener(this);
        iv_back.setOnClickListener(this);

        tvAddressDesc = (TextView) findViewById(R.id.addressDesc);
        lv_data = (ListView) findViewById(R.id.lv_data);
        poiAdapter = new PoiAdapter(this);
        lv_data.setOnItemClickListener(this);
        lv_data.setAdapter(poiAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ensure:
                // A tap before currentLoc exists is ignored and the screen stays open.
                if (currentLoc != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DATA, currentLoc);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        dismissLoadingDialog();
        // Only a non-null fix with error code 0 is used; a failed fix leaves the client running
        // and the camera where it is.
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15));
            double latitude = amapLocation.getLatitude();// 维度
            double longitude = amapLocation.getLongitude();// 经度
            // The address is city, district and street joined, then the AOI name if present, else
            // the POI name plus the "nearby" suffix; with city A, district B, street C, no AOI and
            // POI D it becomes ABCD附近.
            String address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();// 地址信息
            if (!TextUtils.isEmpty(amapLocation.getAoiName())) {
                address=address + amapLocation.getAoiName();
            }else{
                address=address + amapLocation.getPoiName() + "附近";
            }
            resultAddress=address;
            tvAddressDesc.setText(resultAddress);
            // Empty keyword and type make this a search by coordinates only; results arrive
            // through poiAdapter.setData.
            PoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearch("", "", latitude, longitude);

            // Stopping after the first success makes the fix one-shot, so later camera moves are
            // driven only by the user.
            if (null != locationClient) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Also covers the case where no fix ever succeeded and the client is still running.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a POI row returns that row at once; anything else is the autocomplete dropdown.
        if (parent.getId()==R.id.lv_data) {
            LocationBean item = (LocationBean) poiAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, item);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }else{
			// The position is looked up in InputTipTask's own list, so it must match the order the
			// dropdown shows; moving the camera then fires onCameraChangeFinish, which sets
			// currentLoc.
			List<LocationBean> bean = InputTipTask.getInstance(SearchLocationActivity.this).getBean();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(bean.get(position).getLat(),bean.get(position).getLon()),15));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only truly empty text is skipped; whitespace-only text passes and is searched as an
        // empty keyword after trim.
        if (s.length() <= 0) {
            return;
        }
        String keyWord = s.toString().trim();
        InputTipTask.getInstance(SearchLocationActivity.this).setAdapter(autotext).searchTips(keyWord, "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        // Runs after every pan or zoom, including the moveCamera calls from the location fix and
        // from tip selection.
        LatLngEntity latLngEntity = new LatLngEntity(cameraPosition.target.latitude, cameraPosition.target.longitude);
        GeoCoderUtil.getInstance(this).geoAddress(latLngEntity, new GeoCoderUtil.GeoCoderAddressListener() {
            @Override
            public void onAddressResult(String address) {
                // Text in the search box wins over the geocoded address as the label, both on
                // screen and in currentLoc; the coordinates always come from the camera center.
                if (!"".equals(autotext.getText().toString().trim())) {
                    tvAddressDesc.setText(autotext.getText().toString().trim());
                    // LocationBean takes longitude before latitude.
                    currentLoc = new LocationBean(cameraPosition.target.longitude, cameraPosition.target.latitude, autotext.getText().toString().trim(), "");
                }else {
                    tvAddressDesc.setText(address);
                    currentLoc = new LocationBean(cameraPosition.target.longitude, cameraPosition.target.latitude,address, "");
                }
                // Refreshes the nearby POI list for the new center, replacing the list shown
                // before.
                PoiSearchTask.getInstance(SearchLocationActivity.this).setAdapter(poiAdapter).onSearch("", "", cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });
    }

    /**
     * Holds POI results for lv_data; rows are inflated from RESOURCE and reused through a
     * ViewHolder kept in the view's tag.
     */
    class PoiAdapter extends BaseAdapter {
        private List<LocationBean> datas = new ArrayList<>();
        private final int RESOURCE = R.layout.app_list_item_poi;

        public PoiAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;

            // Inflates and caches the two text views only when no recycled row is passed in.
            if (null == convertView) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(RESOURCE, null);
                holder.tv_title = (TextView) view.findViewById(R.id.address);
                holder.tv_text = (TextView) view.findViewById(R.id.addressDesc);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            LocationBean bean = (LocationBean) getItem(position);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_text.setText(bean.getContent());
            return view;
        }

        /**
         * Called with fresh search results: replaces the list reference, dismisses the loading
         * dialog, and hides the POI panel with a "no search results" toast when the list is empty.
         */
        public void setData(List<LocationBean> mData) {
            dismissLoadingDialog();
            datas = mData;
            if (datas.size() > 0) {
                ll_poi.setVisibility(View.VISIBLE);
            } else {
                AppUtil.showToast(SearchLocationActivity.this, "没有搜索结果");
                ll_poi.setVisibility(View.GONE);
            }
        }

        private class ViewHolder {
            public TextView tv_title;
            public TextView tv_text;
        }
    }
}

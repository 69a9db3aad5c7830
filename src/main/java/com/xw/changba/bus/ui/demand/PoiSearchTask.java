package com.xw.changba.bus.ui.demand;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xw.changba.bus.ui.demand.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up places around a point with AMap's POI search and hands them, nearest first, to the
 * search screen's POI list. One task is shared; each getInstance call points it at the caller.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {
    /** AMap's POI categories, searched when no keyword is given so that any nearby place counts. */
    private static final String NEARBY_TYPES = "汽车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务"
            + "|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|地名地址信息|公共设施";
    /** Search radius in metres around the point. */
    private static final int RADIUS = 1000;
    private static PoiSearchTask instance;

    private Context context;
    private SearchLocationActivity.PoiAdapter adapter;

    private PoiSearchTask() {
    }

    public static synchronized PoiSearchTask getInstance(SearchLocationActivity activity) {
        if (instance == null) {
            instance = new PoiSearchTask();
        }
        instance.context = activity;
        return instance;
    }

    public PoiSearchTask setAdapter(SearchLocationActivity.PoiAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Searches within RADIUS of (lat, lon); an empty keyword lists places of every category. The
     * results replace the adapter's data; a failed search gives it an empty list.
     */
    public void onSearch(String keyWord, String city, double lat, double lon) {
        LatLonPoint center = new LatLonPoint(lat, lon);
        PoiSearch.Query query = new PoiSearch.Query(keyWord, TextUtils.isEmpty(keyWord) ? NEARBY_TYPES : "", city);
        query.setPageNum(1);
        query.setLocation(center);
        query.setDistanceSort(true);
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setBound(new PoiSearch.SearchBound(center, RADIUS));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            deliver(new ArrayList<LocationBean>());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        List<LocationBean> list = new ArrayList<>();
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                LatLonPoint p = item.getLatLonPoint();
                list.add(new LocationBean(p.getLongitude(), p.getLatitude(), item.getTitle(), item.getSnippet()));
            }
        }
        deliver(list);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    private void deliver(List<LocationBean> list) {
        if (adapter != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }
}

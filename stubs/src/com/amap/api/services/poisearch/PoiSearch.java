// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the stand-in's Harbin places: the keyword matches a place's name, type (e.g.
 * 餐饮服务;美食) or address; the types (when given, '|'-separated) must match its type; a bound
 * keeps places within its radius. Pages hold 20 places, page 1 first (0 counts as 1). The answer
 * comes on the main looper.
 */
public final class PoiSearch {
    /**
     * Every page here holds 20 places. AMap's Query also has setPageSize to change the page size,
     * and this stub has no such setter.
     */
    private static final int PAGE_SIZE = 20;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static final class Query {
        final String keyword, type;
        LatLonPoint location;
        boolean distanceSort;
        int pageNum = 1;

        /** city: the stand-in knows only Harbin, so every city code searches Harbin. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.type = type == null ? "" : type.trim();
        }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }

        public void setLocation(LatLonPoint location) { this.location = location; }

        /** Nearest first (to the location, else to the bound's centre). */
        public void setDistanceSort(boolean distanceSort) { this.distanceSort = distanceSort; }
    }

    public static final class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusMetres) {
            this.center = center;
            this.radius = radiusMetres;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.query = query;
    }

    public void setQuery(Query query) { this.query = query; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                if (q == null || q.keyword.length() == 0 && q.type.length() == 0) {
                    listener.onPoiSearched(null, AMapException.CODE_AMAP_INVALID_PARAMS);
                } else {
                    listener.onPoiSearched(new PoiResult(search(q, b)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        List<HarbinPlaces.Place> found = new ArrayList<HarbinPlaces.Place>();
        for (HarbinPlaces.Place p : HarbinPlaces.PLACES) {
            boolean word = q.keyword.length() == 0 || p.name.contains(q.keyword) || q.keyword.contains(p.name)
                    || p.type.contains(q.keyword) || p.address().contains(q.keyword);
            boolean type = q.type.length() == 0;
            for (String t : q.type.split("\\|")) type |= t.length() > 0 && p.type.contains(t);
            if (word && type && (b == null || HarbinPlaces.distance(b.center, p.point()) <= b.radius)) found.add(p);
        }
        final LatLonPoint from = q.location != null ? q.location : b != null ? b.center : null;
        if (q.distanceSort && from != null) {
            Collections.sort(found, new Comparator<HarbinPlaces.Place>() {
                @Override public int compare(HarbinPlaces.Place x, HarbinPlaces.Place y) {
                    return Double.compare(HarbinPlaces.distance(from, x.point()), HarbinPlaces.distance(from, y.point()));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int first = (Math.max(1, q.pageNum) - 1) * PAGE_SIZE;
        for (int i = first; i < found.size() && i < first + PAGE_SIZE; i++) {
            HarbinPlaces.Place p = found.get(i);
            page.add(new PoiItem(p.id, p.point(), p.name, p.address()));
        }
        return page;
    }
}

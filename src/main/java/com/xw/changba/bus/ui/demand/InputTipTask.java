/*
 * Runs AMap POI keyword searches and turns the newest answer into two things: a list of
 * LocationBean places, and a drop-down of their titles on the attached AutoCompleteTextView. One
 * shared instance holds the context, the text view, the last search and the bean list. getInstance
 * and setAdapter have to run before searchTips, because the search needs the context and the
 * answer needs the view. Only the callback of the most recent search is applied. The adapter never
 * filters, so a row's position indexes getBean directly.
 */
package com.xw.changba.bus.ui.demand;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xw.changba.bus.ui.demand.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips for the search box: places whose name or address match the typed keyword, shown as
 * the box's drop-down. getBean holds the places in the same order as the drop-down rows. One task
 * is shared; each getInstance call points it at the caller.
 */
public class InputTipTask implements PoiSearch.OnPoiSearchListener {
    private static InputTipTask instance;

    private Context context;
    private AutoCompleteTextView textView;
    private List<LocationBean> beans = new ArrayList<>();
    private PoiSearch lastSearch;

    private InputTipTask() {
    }

    public static synchronized InputTipTask getInstance(SearchLocationActivity activity) {
        if (instance == null) {
            instance = new InputTipTask();
        }
        // The application context is kept, not the activity, so the shared instance does not hold
        // on to the screen.
        instance.context = activity.getApplicationContext();
        return instance;
    }

    public InputTipTask setAdapter(AutoCompleteTextView textView) {
        // When the view is the same, returning here avoids adding a second attach-state listener
        // to it.
        if (this.textView == textView) {
            return this;
        }
        this.textView = textView;
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The reference is cleared only if this view is still the current one, so a
                // detached older view cannot wipe a newer one. While textView is null, answers are
                // dropped.
                if (InputTipTask.this.textView == v) {
                    InputTipTask.this.textView = null;
                }
            }
        });
        return this;
    }

    public List<LocationBean> getBean() {
        return beans;
    }

    /**
     * Searches keyWord in city (empty: the default city). The answer replaces the drop-down.
     */
    public void searchTips(String keyWord, String city) {
        // Cleared first so that if building the search throws, any answer still pending from an
        // earlier search no longer matches and is ignored.
        lastSearch = null;
        try {
            final PoiSearch poiSearch = new PoiSearch(context, new PoiSearch.Query(keyWord, "", city));
            lastSearch = poiSearch;
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    // Compared with the newest search: a slow answer to an older keyword can
                    // arrive after a newer one and would otherwise overwrite its tips.
                    if (poiSearch == lastSearch) {
                        InputTipTask.this.onPoiSearched(result, code);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int code) {
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // no tips for this keyword
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // A failure code, missing results or no attached view leave the previous tips and beans
        // unchanged.
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null || textView == null) {
            return;
        }
        List<LocationBean> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PoiItem item : result.getPois()) {
            LatLonPoint p = item.getLatLonPoint();
            list.add(new LocationBean(p.getLongitude(), p.getLatitude(), item.getTitle(), item.getSnippet()));
            names.add(item.getTitle());
        }
        // Beans and names are filled in the same loop, so index i in both lists refers to the same
        // place.
        beans = list;
        textView.setAdapter(new TipAdapter(textView.getContext(), names));
        // The list opens only when it has rows and the box is on screen with focus; otherwise the
        // adapter is replaced without showing anything.
        if (!names.isEmpty() && textView.getWindowToken() != null && textView.hasFocus()) {
            textView.showDropDown();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    /**
     * Shows every tip unfiltered, so row positions always match the bean list.
     */
    private static class TipAdapter extends ArrayAdapter<String> {
        TipAdapter(Context context, List<String> names) {
            super(context, android.R.layout.simple_dropdown_item_1line, names);
        }

        /**
         * The default ArrayAdapter filter would drop rows that do not start with the typed text
         * and break the match between rows and beans. This filter keeps every row.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // count is the whole list. values is left unset because publishResults only
                    // refreshes the adapter.
                    results.count = getCount();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    notifyDataSetChanged();
                }
            };
        }
    }
}

/*
 * Lets the user search stations by name and hands the chosen one back to the caller as an activity
 * result. Pressing the keyboard's action key hides the keyboard and sends the typed keyword to the
 * station query. Matches replace the adapter's list. Tapping a row puts that Station under
 * KEY_RESULT with RESULT_OK and closes the screen.
 */
package com.xw.changba.bus.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Station;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

import java.util.List;

public class StationSearchActivity extends BaseActivity {

    /**
     * Extra name under which the chosen Station is returned, so the caller reads the result with
     * this same key.
     */
    public static final String KEY_RESULT = "result";
    private EditText et_search;
    private RecyclerView recycler_view;

    private StationListAdapter stationAdapter;

    StationListAdapter.OnItemClickListener onItemClickListener = new StationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores a position outside the adapter's current list, such as the position a tap
            // reports while the list is being replaced.
            if (position < 0 || position >= stationAdapter.datas.size())
                return;
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT, stationAdapter.datas.get(position));
            // The result is set before finish() so the caller receives RESULT_OK with the station
            // rather than a cancelled result.
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_station_search);
        initViews();
    }

    private void initViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        // The hint shows the search icon next to the text, scaled to the field's text size so both
        // line up.
        et_search.setHint(TextViewUtils.getIconText(this,
                "*输入站点名称", 0, R.drawable.common_icon_search, (int) et_search.getTextSize()));
        et_search.setOnEditorActionListener(actionListener);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter gets the click listener when it is built, so every row it binds can report
        // taps back here.
        stationAdapter = new StationListAdapter(onItemClickListener);
        recycler_view.setAdapter(stationAdapter);

        recycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    /**
     * The keyboard is hidden on every editor action. The search runs for a soft keyboard action
     * (null event) or a key-down event. Returning false otherwise leaves the action to the default handling.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            InputMethodManager imm = (InputMethodManager) StationSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                onSearch(v.getText().toString());
                return true;
            }
            return false;
        }
    };

    /**
     * Sends the keyword to the station query. A progress subscriber runs the request, and a
     * non-empty reply replaces the list.
     */
    private void onSearch(String keyWord) {
        // An empty keyword sends no request, and the current list stays as it is.
        if (TextUtils.isEmpty(keyWord))
            return;

        AppModel.model().queryStation(keyWord, new ProgressSubscriber<List<Station>>(this) {
            @Override
            public void onNext(List<Station> stations) {
                // A null or empty reply leaves the earlier results on screen and only shows a
                // no-results toast.
                if(stations!=null && stations.size()>0)
                    displayStations(stations);
                else AppUtil.showToast(StationSearchActivity.this, "搜索不到结果");
            }
        });
    }

    private void displayStations(List<Station> stations) {
        // Clears the list before adding the new stations, so results from an earlier search never
        // mix with new ones.
        stationAdapter.datas.clear();
        stationAdapter.datas.addAll(stations);
        stationAdapter.notifyDataSetChanged();
    }

}

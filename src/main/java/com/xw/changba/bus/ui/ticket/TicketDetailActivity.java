/*
 * Shows the detail screen for one ticket. A caller builds the launch intent with actionView, which
 * stores the Ticket as a serializable extra. onCreate reads it back and, if present, places a
 * TicketDetailFragment built from it in the lay_content container; otherwise the container stays
 * empty. getStationLine fetches a route's stations, sorts them and opens the ride navigation
 * screen with them attached to the given map entity.
 */
package com.xw.changba.bus.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.NavigationActivity;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.widget.BannerView;

import java.util.Collections;
import java.util.List;

public class TicketDetailActivity extends AppCompatActivity {

    /**
     * The same key is used to write the extra in actionView and to read it in onCreate, so both
     * sides must stay in step.
     */
    private static final String EXTRA_TICKET = "extra_ticket";
    private Ticket            ticket;

    public static Intent actionView(Context context, Ticket ticket) {
        return new Intent(context, TicketDetailActivity.class).putExtra(EXTRA_TICKET, ticket);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_activity_ticket_detail);

        // This is null when the activity is started without the extra, and initViews then adds no
        // fragment.
        ticket = (Ticket) getIntent().getSerializableExtra(EXTRA_TICKET);

        initViews();
    }

    private void initViews() {
        BannerView bannerView = (BannerView) findViewById(R.id.banner_view);

        if (ticket != null) {
            // The fragment is used with replace rather than add, so any fragment already in
            // lay_content is swapped out and only one detail fragment is shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.lay_content, TicketDetailFragment.newInstance(ticket)).commit();
        }
    }


    /**
     * This runs the station request behind a progress indicator and shows a toast if it fails.
     */
    private void getStationLine(CommonMapEntity data, String routeid) {
        AppModel.model().getStationLine(routeid,
                new ProgressSubscriber<List<RoutedescBean>>(this, getString(R.string.network_hint_waiting)) {
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        AppUtil.showToast(TicketDetailActivity.this, "获取数据失败");
                    }

                    @Override
                    public void onNext(List<RoutedescBean> routeDescArry) {
                        // A null list ends here without navigating. Otherwise the list is sorted
                        // by RoutedescBean's natural order before it is stored on data, so the
                        // navigation screen receives the stations in that order.
                        if (routeDescArry != null) {
                            Collections.sort(routeDescArry);
                            data.routeDescArry = routeDescArry;
                            startActivity(NavigationActivity.actionForRide(TicketDetailActivity.this, data));
                        }
                    }
                });
    }
}

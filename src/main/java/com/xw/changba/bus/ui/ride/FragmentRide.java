/*
 * Shows the user's tickets as swipeable pages and hides or shows a no-ticket panel from the page
 * count. The ticket list loads once the activity exists and loads again each time an
 * UpdateRideListEvent is posted. The host activity, if it is a click listener, handles the
 * go-order button. For a ticket, the route stations are fetched, sorted and passed to the
 * navigation screen.
 */
package com.xw.changba.bus.ui.ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.NoneProgressSubscriber;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.event.UpdateRideListEvent;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.NavigationActivity;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.ui.misc.ValueCardActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.widget.BannerView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRide extends Fragment{

    private ViewPager viewPager;
    private TicketFragmentAdapter viewPagerAdapter;
    private BannerView bannerView;
    private ViewGroup lay_no_ticket;

    /**
     * The host activity itself, captured in onAttach. It stays null when the host does not
     * implement View.OnClickListener.
     */
    private View.OnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_ride, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onViewCreated, so the listener is already set when initViews wires
        // the button.
        if(context instanceof View.OnClickListener)
            onClickListener = (View.OnClickListener)context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events only reach this
        // fragment while it exists.
        AppModel.model().eventRegister(this);
        getTicketList();
    }

    @Override
    public void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    private void getTicketList() {
        AppModel.model().getHomeTicketList(new NoneProgressSubscriber<List<Ticket>>() {
            @Override
            public void onCompleted() {
                // Runs after onNext has filled the adapter, so the hint is based on the new ticket
                // count.
                setNoneTicketHint();
            }

            @Override
            public void onNext(List<Ticket> tickets) {
                // Clears the old tickets before adding the new ones, so a refresh replaces the
                // pages instead of adding to them.
                viewPagerAdapter.clear();
                viewPagerAdapter.addAll(tickets);
            }
        });
    }

    private void initViews(View view) {
        bannerView = (BannerView) view.findViewById(R.id.banner_view);
        bannerView.setBackText("储值卡", false);
        bannerView.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ValueCardActivity.class));
            }
        });
        // The banner is set up with a stored-value-card link but kept hidden.
        bannerView.setVisibility(View.GONE);

        lay_no_ticket = (ViewGroup) view.findViewById(R.id.lay_no_ticket);

        // When the host is not a click listener, the go-order button stays without a handler.
        if(onClickListener!=null)
            view.findViewById(R.id.btn_go_order).setOnClickListener(onClickListener);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Uses the child fragment manager because each page is a fragment nested inside this
        // fragment.
        viewPagerAdapter = new TicketFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setNoneTicketHint() {
        // Example: zero tickets gives a count of 0, so the panel becomes visible; one or more
        // tickets hide it.
        if(viewPagerAdapter.getCount()>0)
            lay_no_ticket.setVisibility(View.GONE);
        else lay_no_ticket.setVisibility(View.VISIBLE);
    }
    /**
     * Delivered on the main thread, so reloading the list and touching views here is done on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRideListEvent(UpdateRideListEvent event){
        getTicketList();
    }


    /**
     * Copies the current page's ticket fields into a map entity, then loads that ticket's route
     * before opening navigation.
     */
    View.OnClickListener onRightIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the ticket for the page now on screen, using the same index into the adapter's
            // list.
            Ticket data = viewPagerAdapter.getTicket(viewPager.getCurrentItem());
            CommonMapEntity commonMapEntity = new CommonMapEntity();
            commonMapEntity.sTime = data.time;
            commonMapEntity.typeName = data.productTypeName;
            commonMapEntity.platNo = data.platNo;
            commonMapEntity.validDate = data.validDate;
            commonMapEntity.busRoute.startStation = data.upStationName;
            commonMapEntity.dayCount = data.dayCount;
            commonMapEntity.dateList = data.dateList;
            commonMapEntity.productId = data.productId;
            getStationLine(commonMapEntity,data.routeId);
        }

    };

    private void getStationLine(final CommonMapEntity data, String routeId) {
        // The progress subscriber shows a waiting message while the route request runs.
        AppModel.model().getStationLine(routeId,new ProgressSubscriber<List<RoutedescBean>>(getContext(),getString(R.string.network_hint_waiting)) {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                AppUtil.showToast(FragmentRide.this.getContext(), "获取数据失败");
            }

            @Override
            public void onNext(List<RoutedescBean> routeDescArry) {
                // A null route list shows nothing and does not open navigation.
                if(routeDescArry!=null) {
                    // Sorts the stations by RoutedescBean's own ordering before they go into the
                    // entity that navigation receives.
                    Collections.sort(routeDescArry);
                    data.routeDescArry = routeDescArry;
                    startActivity(NavigationActivity.actionForRide(
                            FragmentRide.this.getContext(), data));
                }
            }
        });
    }
}

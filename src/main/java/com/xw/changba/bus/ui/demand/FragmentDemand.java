/*
 * Shows a paged, pull-to-refresh list of demands and lets the user open a demand's route on a map,
 * vote for a demand, or start a new one. A PagePresenter drives paging: it calls onLoad with the
 * page to fetch, then reports back through onSuccess, onFailed, onCompleted and onNoneMoreData.
 * Those callbacks update the demandArrayList shared with DemandAdapter and the refresh layout; a
 * refresh replaces the list, while a load-more appends to it. Voting and route lookup go through
 * AppModel with progress subscribers, and an UpdateDemandListEvent from the event bus triggers a
 * fresh refresh load.
 */
package com.xw.changba.bus.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.BusRoute;
import com.xw.changba.bus.event.UpdateDemandListEvent;
import com.xw.changba.bus.presenter.PagePresenter;
import com.xw.changba.bus.ui.demand.entity.Demand;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.LinesMapActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.widget.BannerView;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class FragmentDemand extends Fragment {
    private TwinklingRefreshLayout twinklingRefreshLay;
    private PagePresenter<List<Demand>> presenter;
    private DemandAdapter demandAdapter;
    /**
     * The fragment owns this list but demandAdapter also holds it, so every change must be
     * followed by notifyDataSetChanged for the list view to see it.
     */
    private List<Demand> demandArrayList = new ArrayList<>();
    private TextView noneDataHintView;
    private TwinklingRefreshLayoutLoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_fragment_demand, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens here and is undone in onDestroyView, so events reach the fragment
        // only while its views exist.
        AppModel.model().eventRegister(this);
        // Views and the adapter are set up before the presenter starts loading, because the load
        // callbacks write to the adapter, the empty hint and the refresh layout.
        initViews(view);
        configurePresenter();
        presenter.loadData(true);
    }

    @Override
    public void onDestroyView() {
        AppModel.model().eventUnregister(this);
        super.onDestroyView();
    }

    private void configurePresenter() {
        presenter = new PagePresenter<>();
        presenter.setOnLoadDataListener(new PagePresenter
                .OnPresenterLoadListener<List<Demand>>() {
            @Override
            public void onSuccess(List<Demand> data, boolean isRefresh) {
                if (isRefresh) {
                    // A refresh replaces the contents of the same list instance instead of
                    // assigning a new one, because the adapter holds this reference.
                    demandArrayList.clear();
                    demandArrayList.addAll(data);
                    demandAdapter.notifyDataSetChanged();
                    // The empty hint is decided only on refresh, so a load-more page that returns
                    // nothing does not change it.
                    if (demandArrayList.size() == 0) {
                        noneDataHintView.setVisibility(View.VISIBLE);
                    } else {
                        noneDataHintView.setVisibility(View.GONE);
                    }
                } else {
                    demandArrayList.addAll(data);
                    demandAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(boolean isRefresh) {
                // A failure only shows a toast and leaves the list as it was.
                AppUtil.showToast(getActivity(), "加载失败，请稍候重试");

            }

            @Override
            public void onCompleted(boolean isRefresh) {
                // A refresh resets the bottom view to its more-data hint, because a new first page
                // may again have further pages, and then ends the pull-down animation; a load-more
                // ends only the bottom animation.
                if (isRefresh) {
                    loadingView.setHintMoreData();
                    twinklingRefreshLay.finishRefreshing();
                } else {
                    twinklingRefreshLay.finishLoadmore();
                }
            }

            @Override
            public void onNoneMoreData() {
                // Switches the bottom view to its no-more-data hint; the next refresh switches it
                // back in onCompleted.
                loadingView.setHintNoneMoreData();
            }

            @Override
            public void onLoad(Subscriber<List<Demand>> subscriber, int
                    currentPage, int
                                       pageSize) {
                // The page number and size come from the presenter, and the results flow back to
                // it through the subscriber.
                AppModel.model().getDemandList(currentPage, pageSize,
                        subscriber);
            }
        });
        presenter.loadData(true);
    }

    private void initViews(View rootView) {
        BannerView bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
        // The banner's right button opens NewDemandActivity to create a demand.
        bannerView.setRightBtn("发起新需求", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NewDemandActivity
                        .class));
            }
        });

        ListView listView = (ListView) rootView.findViewById(R.id.lv_data);
        demandAdapter = new DemandAdapter(getContext(), demandArrayList);
        listView.setAdapter(demandAdapter);
        listView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The item comes from the adapter, so it is the Demand at this row of
                // demandArrayList.
                Demand bean = (Demand) adapterView.getItemAtPosition
                        (position);
                getLineByRid(bean);
            }
        });


        noneDataHintView = (TextView) rootView.findViewById(R.id.tv_empty);
        twinklingRefreshLay = (TwinklingRefreshLayout) rootView.findViewById
                (R.id.lay_refresh);

        loadingView = new TwinklingRefreshLayoutLoadingView(getActivity());
        twinklingRefreshLay.setHeaderView(new SinaRefreshView(getActivity()));
        twinklingRefreshLay.setBottomView(loadingView);
        twinklingRefreshLay.setOnRefreshListener(new
                                                         TwinklingRefreshLayout.OnRefreshListener() {
                                                             @Override
                                                             public void
                                                             onRefresh(TwinklingRefreshLayout refreshLayout) {
                                                                 // Pulling down requests a refresh, which replaces
                                                                 // the list; pulling up requests the next page, which
                                                                 // is appended.
                                                                 presenter
                                                                         .loadData
                                                                                 (true);
                                                             }

                                                             @Override
                                                             public void
                                                             onLoadMore(TwinklingRefreshLayout
                                                                                refreshLayout) {
                                                                 presenter
                                                                         .loadData
                                                                                 (false);
                                                             }
                                                         });

        demandAdapter.setOnVoteListener(new DemandAdapter.VoteListener() {
            @Override
            public void onVote(String demandId) {
                // Voting needs a stored user; with no user the tap is ignored and no message is
                // shown.
                User user = UserInfoPrefs.getInstance(getContext()
                        .getApplicationContext()).getUser();
                if (user != null) {
                    votedDemand(user.userId, demandId);
                }
            }
        });
    }

    private void getLineByRid(final Demand demand) {
        // Fetches the bus route for the demand's rid and passes the waiting-hint string to the
        // progress subscriber.
        AppModel.model().getLineByRid(demand.rid, new
                ProgressSubscriber<BusRoute>(getContext(),
                        getString(R.string
                                .network_hint_waiting)) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        AppUtil.showToast(getContext(),"获取数据失败");
                    }

                    @Override
                    public void onNext(BusRoute data) {
                        // A null route opens nothing; otherwise the map screen receives the
                        // demand's stations, time, price and id together with the fetched route.
                        if (data != null) {
                            CommonMapEntity entity = new CommonMapEntity();
                            entity.routeDescArry = demand.routeDescArry;
                            entity.sTime = demand.sTime;
                            entity.moonPrice = demand.moonPrice;
                            entity.busRoute = data;
                            entity.demandId = demand.id;
                            startActivity(LinesMapActivity.actionForDemand
                                    (getContext(), entity));
                        }
                    }
                });
    }


    private void votedDemand(final String uid, String demandId) {
        AppModel.model().votedDemand(uid, demandId, new
                ProgressSubscriber<String>(getContext(),
                getString(R.string
                        .network_hint_waiting)) {
            @Override
            public void onNext(String data) {
                // After a successful vote, AppModel is told that the demand list changed.
                AppUtil.showToast(getContext(), "已报名成功");
                AppModel.model().notifyDemandListUpdate();
            }

            @Override
            protected void onError(ApiException e) {
                // Error code 1000 gets an already-signed-up toast and a plain completion instead
                // of the base error handling; every other code goes to the base class.
                if (e.code == 1000) {
                    AppUtil.showToast(getContext(), "您已经报过名了");
                    onCompleted();
                } else {
                    super.onError(e);
                }
            }
        });

    }

    /**
     * The event is delivered on the main thread, so the reload may touch views; it always restarts
     * with a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDemandListEvent(final UpdateDemandListEvent event) {
        presenter.loadData(true);
    }
}

/*
 * Shows the user's tickets as a paged list with pull-to-refresh and load-more. A PagePresenter
 * drives the paging: each gesture calls loadData with refresh true or false, and the presenter
 * calls onLoad with a page index and size, which forwards to AppModel.getTicketList. The results
 * come back through the listener into TicketListAdapter, and the finishing callbacks stop the
 * refresh layout's spinners and switch the empty-list hint. Tapping a row opens
 * TicketDetailActivity for that ticket.
 */
package com.xw.changba.bus.ui.ticket;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.presenter.PagePresenter;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.MainActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.util.List;

import rx.Subscriber;

public class TicketListActivity extends BaseActivity {
    private TwinklingRefreshLayout lay_refresh;
    private TwinklingRefreshLayoutLoadingView loadingView;
    private RecyclerView recyclerView;
    private TicketListAdapter ticketAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_ticket);

        // initViews must run first because the presenter callbacks use ticketAdapter, lay_refresh
        // and loadingView, which it creates.
        initViews();
        initDatas();
    }

    private void initDatas() {
        pagePresenter = new PagePresenter<List<Ticket>>();
        pagePresenter.setOnLoadDataListener(onPresenterLoadListener);
        // The first load is a refresh, so it goes through the clear-then-add path and ends with
        // finishRefreshing.
        pagePresenter.loadData(true);
    }

    PagePresenter<List<Ticket>> pagePresenter;

    /**
     * This field's initializer runs during construction, before onCreate, so it is ready by the
     * time initDatas registers it.
     */
    PagePresenter.OnPresenterLoadListener<List<Ticket>> onPresenterLoadListener = new PagePresenter.OnPresenterLoadListener<List<Ticket>>() {

        @Override
        public void onSuccess(List<Ticket> list, boolean refresh) {
            if (refresh) {
                // A refresh replaces the list, so old rows are removed before the new page is
                // appended. A page that is not a refresh is appended to what is shown.
                ticketAdapter.clear();
                ticketAdapter.addAll(list);
            } else {
                ticketAdapter.addAll(list);
            }
        }

        @Override
        public void onFailed(boolean refresh) {
            // The toast is shown for both refresh and load-more failures. The empty hint is left
            // as it was because setNoTicketView is not called on this path.
            AppUtil.showToast(TicketListActivity.this, "加载失败");
            if (refresh) {
                // After a failed refresh the footer goes back to its more-data hint, so a later
                // load-more gesture still looks possible.
                loadingView.setHintMoreData();
                lay_refresh.finishRefreshing();
            } else {
                lay_refresh.finishLoadmore();
            }
        }

        @Override
        public void onCompleted(boolean refresh) {
            if (refresh) {
                loadingView.setHintMoreData();
                lay_refresh.finishRefreshing();
            } else {
                lay_refresh.finishLoadmore();
            }

            // The empty hint is checked only after a load completes, when the adapter holds the
            // final rows for this round.
            setNoTicketView();
        }

        @Override
        public void onNoneMoreData() {
            // The footer changes to its no-more-data hint. This callback does not itself end the
            // load-more spinner.
            loadingView.setHintNoneMoreData();
        }

        @Override
        public void onLoad(Subscriber<List<Ticket>> subscriber, int pageIndex, int pageSize) {
            // The presenter chooses pageIndex and pageSize, and the subscriber delivers the page
            // back through the listener callbacks above.
            AppModel.model().getTicketList(pageIndex, pageSize, subscriber);
        }
    };

    private void setNoTicketView() {
        // With no rows, the hint and its button are shown. The click listener is set again each
        // time, which only replaces the previous one.
        if (ticketAdapter.getItemCount() == 0) {
            findViewById(R.id.ticket_list_none_data_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_go_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MainActivity.actionProductViewFlagActivityClear(TicketListActivity.this));
                    // The list activity is finished after starting the product screen, so Back
                    // does not return to the empty list.
                    finish();
                }
            });
        } else {
            findViewById(R.id.ticket_list_none_data_hint).setVisibility(View.GONE);
        }
    }


    private void initViews() {
        lay_refresh = (TwinklingRefreshLayout) findViewById(R.id.lay_refresh);
        loadingView = new TwinklingRefreshLayoutLoadingView(this);
        lay_refresh.setBottomView(loadingView);
        lay_refresh.setHeaderView(new SinaRefreshView(this));

        lay_refresh.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pagePresenter is assigned only in initDatas, which runs after this listener is
                // installed, so the null guard covers any call before then.
                if (pagePresenter != null) {
                    pagePresenter.loadData(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (pagePresenter != null) {
                    pagePresenter.loadData(true);
                }
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ticketAdapter = new TicketListAdapter(onItemClickListener);

        recyclerView.setAdapter(ticketAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider drawable is swapped for a spacing shape, so rows are separated by that shape
        // rather than the default divider line.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.app_shape_space));
        recyclerView.addItemDecoration(itemDecoration);

    }

    private TicketViewHolder.OnItemClickListener onItemClickListener = new TicketViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            // The position comes from the holder's getAdapterPosition, so it indexes the adapter's
            // current list.
            Ticket ticket = ticketAdapter.getItem(pos);
            startActivity(TicketDetailActivity.actionView(TicketListActivity.this, ticket));
        }
    };

}

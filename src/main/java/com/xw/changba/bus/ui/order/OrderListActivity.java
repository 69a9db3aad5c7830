/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. onCreate builds the
 * views and the adapter, then configures a PagePresenter that fetches pages through AppModel. The
 * presenter reports back to the adapter, the empty-state hint and the refresh layout. Last,
 * onCreate registers for UpdateOrderListEvent so that changes made elsewhere trigger a reload. A
 * refresh replaces the list; load-more appends to it.
 */
package com.xw.changba.bus.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.event.UpdateOrderListEvent;
import com.xw.changba.bus.presenter.PagePresenter;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.MainActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_order_list);

        // initViews must run before configurePresenter. configurePresenter starts a load at once,
        // and its callbacks use the adapter, loadingView and refresh layout created in initViews.
        initViews();
        configurePresenter();
        // Registration comes after the presenter exists because the event handler calls
        // presenter.loadData.
        AppModel.model().eventRegister(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so that no event reaches the activity while it is
        // being destroyed.
        AppModel.model().eventUnregister(this);

        super.onDestroy();
    }

    private PagePresenter<List<Order>> presenter;
    private TwinklingRefreshLayoutLoadingView loadingView;

    private void initViews() {
        loadingView = new TwinklingRefreshLayoutLoadingView(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        // The adapter and its listener are set before any row holder is created. Because holders
        // copy the listener at creation, every row gets the detail-screen click.
        recyclerView.setAdapter(orderListAdapter = new OrderListAdapter());
        orderListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Order order) {
                startActivity(OrderDetailsActivity.actionView(OrderListActivity.this, order));
            }
        });

        twinklingRefreshLay = (TwinklingRefreshLayout) findViewById(R.id.lay_refresh);
        twinklingRefreshLay.setHeaderView(new SinaRefreshView(this));
        twinklingRefreshLay.setBottomView(loadingView);
        twinklingRefreshLay.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // true marks a refresh, which onSuccess answers by replacing the rows; false marks
                // load-more, which appends.
                presenter.loadData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadData(false);
            }
        });
    }

    private void configurePresenter() {
        presenter = new PagePresenter<>();
        presenter.setOnLoadDataListener(new PagePresenter.OnPresenterLoadListener<List<Order>>() {
            @Override
            public void onSuccess(List<Order> data, boolean isRefresh) {
                if (isRefresh) {
                    // Clearing before addAll makes a refresh replace the rows rather than extend
                    // them. addAll skips a null list but still redraws.
                    orderListAdapter.clear();
                    orderListAdapter.addAll(data);
                    // An empty or null refresh result shows the hint. Its button opens
                    // MainActivity's product view and finishes this activity.
                    if (data == null || data.size() == 0) {
                        findViewById(R.id.none_data_hint).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_go_order).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(MainActivity.actionProductViewFlagActivityClear(OrderListActivity.this));
                                finish();
                            }
                        });
                    } else {
                        findViewById(R.id.none_data_hint).setVisibility(View.GONE);
                    }
                } else {
                    orderListAdapter.addAll(data);
                }
            }

            @Override
            public void onFailed(boolean isRefresh) {
                AppUtil.showToast(OrderListActivity.this, "加载失败，请稍候重试");
            }

            @Override
            public void onCompleted(boolean isRefresh) {
                if (isRefresh) {
                    // A refresh resets the bottom hint to say more data is available, which undoes
                    // a "no more data" state left by an earlier load-more.
                    loadingView.setHintMoreData();
                    twinklingRefreshLay.finishRefreshing();
                } else {
                    twinklingRefreshLay.finishLoadmore();
                }
            }

            @Override
            public void onNoneMoreData() {
                loadingView.setHintNoneMoreData();
            }

            // The presenter supplies the page index and size, and AppModel delivers the page to
            // this subscriber, which drives the callbacks above.
            @Override
            public void onLoad(Subscriber<List<Order>> subscriber, int pageIndex, int pageSize) {
                AppModel.model().orderList(pageIndex, pageSize, subscriber);
            }
        });
        presenter.loadData(true);
    }


    private TwinklingRefreshLayout twinklingRefreshLay;
    private OrderListAdapter orderListAdapter;

    /**
     * 订单信息更新的响应通知方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListUpdateEvent(UpdateOrderListEvent event) {
        // Any update event, delivered on the main thread, reloads the list as a refresh.
        presenter.loadData(true);
    }
}

/*
 * Lists the user's orders in a TwinklingRefreshLayout so any of them can be opened in
 * EvaluationActivity for rating. Loading goes through a PagePresenter: a pull-down calls
 * loadData(true) and a pull-up calls loadData(false). The presenter then calls onLoad with a page
 * and a row count, which fetches orders through AppModel.orderList into the given subscriber.
 * Results come back through onSuccess, onFailed, onCompleted and onNoneMoreData. initViews must
 * run before configurePresenter, because the first loadData(true) there delivers results to the
 * adapter and views that initViews creates.
 */
package com.xw.changba.bus.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.presenter.PagePresenter;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.order.DividerItemDecoration;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.util.List;

import rx.Subscriber;

public class EvaluationListActivity extends BaseActivity{
    private TwinklingRefreshLayout evaluation_refresh_trl;
    private TwinklingRefreshLayoutLoadingView loadingView;
    private EvaluationListAdapter evaluationListAdapter;
    private PagePresenter<List<Order>> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_list_activity);
        initViews();
        configurePresenter();
    }

    private void initViews() {
        loadingView = new TwinklingRefreshLayoutLoadingView(this);
        RecyclerView evaluationListRv = (RecyclerView)findViewById(R.id.evaluation_recycler_view);
        evaluationListRv.setLayoutManager(new LinearLayoutManager(EvaluationListActivity.this));
        evaluationListRv.addItemDecoration(new DividerItemDecoration(EvaluationListActivity.this, LinearLayoutManager.HORIZONTAL));
        evaluationListRv.setAdapter(evaluationListAdapter=new EvaluationListAdapter());
        // A tapped row hands its Order to EvaluationActivity.actionView, so the intent extra key
        // stays inside that class.
        evaluationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View rootView, Order order) {
                startActivity(EvaluationActivity.actionView(EvaluationListActivity.this,order));
            }
        });
        evaluation_refresh_trl= (TwinklingRefreshLayout) findViewById(R.id.evaluation_refresh_trl);
        evaluation_refresh_trl.setHeaderView(new SinaRefreshView(this));
        // This footer shows whether more pages remain; onCompleted and onNoneMoreData switch its
        // hint.
        evaluation_refresh_trl.setBottomView(loadingView);
        evaluation_refresh_trl.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // presenter is assigned in configurePresenter, which onCreate calls right after
                // initViews, so it is set before any pull can reach here.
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
            public void onSuccess(List<Order> data, boolean isReload) {
                // A reload clears the old rows before adding the first page, so no stale orders
                // remain; the empty hint shows when that page is null or empty.
                if (isReload) {
                    evaluationListAdapter.clear();
                    evaluationListAdapter.addAll(data);
                    if (data == null || data.size() == 0) {
                        findViewById(R.id.none_data_hint).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.none_data_hint).setVisibility(View.GONE);
                    }
                } else {
                    evaluationListAdapter.addAll(data);
                }
            }

            @Override
            public void onFailed(boolean isReload) {
                AppUtil.showToast(EvaluationListActivity.this, "加载失败，请稍候重试");
            }

            @Override
            public void onCompleted(boolean isReload) {
                if (isReload) {
                    // After a reload the footer goes back to the more-data hint, because a fresh
                    // first page undoes an earlier none-more-data state; then the header animation
                    // is closed.
                    loadingView.setHintMoreData();
                    evaluation_refresh_trl.finishRefreshing();
                } else {
                    // Load-more only closes the footer animation and leaves the hint as
                    // onNoneMoreData set it.
                    evaluation_refresh_trl.finishLoadmore();
                }
            }

            @Override
            public void onNoneMoreData() {
                loadingView.setHintNoneMoreData();
            }

            @Override
            public void onLoad(Subscriber<List<Order>> subscriber, int page, int rows) {
                // PagePresenter chooses page and rows; the fetched orders are sent to the
                // subscriber it provides.
                AppModel.model().orderList(page, rows, subscriber);
            }
        });
        presenter.loadData(true);
    }
}

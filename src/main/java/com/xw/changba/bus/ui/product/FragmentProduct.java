/*
 * Shows a paged, pull-to-refresh list of orderable bus-line products and lets the user narrow it
 * to one station. The Presenter drives paging: onLoad fetches a page through AppModel, and
 * onSuccess, onFailed, onCompleted and onNoneMoreData update productAdapter and the refresh
 * layout. A station picked in StationSearchActivity comes back through onActivityResult. Its
 * products fill searchResultAdapter, and the RecyclerView swaps to that adapter while
 * isSearchResult is true and refresh and load-more are off; the cancel button swaps back. Tapping
 * a shift builds a CommonMapEntity, fetches the route's stations, then opens TicketMapActivity
 * with both.
 */
package com.xw.changba.bus.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.changba.bus.bean.Station;
import com.xw.changba.bus.prefs.TempSet;
import com.xw.changba.bus.presenter.Presenter;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.ui.map.TicketMapActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.data.PageInfo;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class FragmentProduct extends Fragment implements View.OnClickListener {
    /**
     * Request code that pairs the StationSearchActivity launch with its result in
     * onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1000;

    /**
     * Created in onActivityCreated, which runs after onViewCreated registers the refresh listener,
     * so that listener checks it for null.
     */
    Presenter<OrderLine> presenter;

    private ViewGroup lay_no_product;
    private TwinklingRefreshLayout lay_refresh;
    private ViewGroup lay_search;
    private RecyclerView recyclerView;
    private ProductListAdapterNew productAdapter;
    private TwinklingRefreshLayoutLoadingView loadingView;

    private TextView tv_cancel;
    private TextView tv_search;
    /**
     * Holds one station's results apart from productAdapter, so the paged list survives a search
     * and can be restored on cancel without reloading.
     */
    private ProductListAdapterNew searchResultAdapter;
    /**
     * Picks which adapter a shift tap reads from; it must match the adapter currently set on
     * recyclerView, or the tapped positions would index the other list.
     */
    boolean isSearchResult;
    private ViewGroup lay_tip;
    TextView tv_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lay_no_product = (ViewGroup) view.findViewById(R.id.lay_no_product);
        lay_search = (ViewGroup) view.findViewById(R.id.lay_search);
        tv_search = (TextView) view.findViewById(R.id.et_search);
        // The hint starts with a square search icon whose side equals the text size, built by
        // getIconText.
        tv_search.setHint(getIconText(getActivity(), R.drawable.common_icon_search, (int) tv_search.getTextSize(), "站点搜索"));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.app_shape_space));
        recyclerView.addItemDecoration(itemDecoration);
        productAdapter = new ProductListAdapterNew(onOrderProductListenerNew);
        recyclerView.setAdapter(productAdapter);

        lay_refresh = (TwinklingRefreshLayout) view.findViewById(R.id.lay_refresh);
        loadingView = new TwinklingRefreshLayoutLoadingView(getActivity());
        lay_refresh.setBottomView(loadingView);
        lay_refresh.setHeaderView(new SinaRefreshView(getActivity()));
        lay_refresh.setOnRefreshListener(onRefreshListener);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StationSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
        // Built now but attached to recyclerView only when a station search returns at least one
        // line.
        searchResultAdapter = new ProductListAdapterNew(onOrderProductListenerNew);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        lay_tip = (ViewGroup) view.findViewById(R.id.lay_tip);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting the close keeps the tip hidden when onActivityCreated next reads
                // TempSet.
                TempSet.getInstance(getActivity()).setOrderTipClose(true);
                lay_tip.setVisibility(View.GONE);
            }
        });
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new Presenter<>();
        presenter.setLoadDataListener(onPresentLoadListener);
        // true requests a first-page load, so onSuccess clears the adapter before adding.
        presenter.loadData(true);

        TempSet ts = TempSet.getInstance(getActivity());
        // The tip's text is filled later by setTip, after the first load completes.
        lay_tip.setVisibility(ts.isOrderTipClosed() ? View.GONE : View.VISIBLE);
    }

    /**
     * Pull down reloads from the first page, while pull up asks for the next page. Both are
     * disabled while search results are shown.
     */
    TwinklingRefreshLayout.OnRefreshListener onRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            if (presenter != null) {
                presenter.loadData(true);
            }
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            if (presenter != null) {
                presenter.loadData(false);
            }
        }
    };

    ProductListHolderNew.OnOrderProductClickListener onOrderProductListenerNew = new ProductListHolderNew.OnOrderProductClickListener() {
        @Override
        public void onOrderProductClick(int position, int productPosition, int shiftPosition) {
            if (position < 0 || productPosition < 0) return; // a row tapped while a layout is pending
            // The three indexes address the outer line row, the product inside that line and the
            // shift inside that product, in that order.
            OrderLine item = isSearchResult ? searchResultAdapter.getItem(position) : productAdapter.getItem(position);
            OrderLine.Product product = item.products.get(productPosition);
            OrderLine.Shift shift = (OrderLine.Shift) product.getShifts().get(shiftPosition);
            CommonMapEntity data = new CommonMapEntity();
            data.moonPrice = product.price;
            data.startDate = product.startDate;
            data.downTime = product.downTime;
            data.sTime=shift.time;
            data.left = shift.left;
            // Route duration and length come from the line, while price, dates and ids come from
            // the product and shift.
            data.busRoute.elapsedTime = item.putime;
            data.busRoute.routeTotalDistance = item.ralen;
            data.productId=product.pid;
            data.classId=shift.id;
            data.productName=product.productName;
            data.typeName=product.typeName;

            // The entity is completed and shown only after the route's stations arrive from the
            // server.
            getStationLine(data, item.rid);
        }
    };

    Presenter.OnPresenterLoadListener<OrderLine> onPresentLoadListener = new Presenter.OnPresenterLoadListener<OrderLine>() {
        @Override
        public void onSuccess(List<OrderLine> data, boolean isRefresh) {
            // A refresh replaces the list, and a load-more appends to it; both end with a full
            // notifyDataSetChanged.
            if (isRefresh) {
                productAdapter.clear();
                productAdapter.addAll(data);
            } else {
                productAdapter.addAll(data);
            }
            productAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(boolean isRefresh) {
            // Ends the refresh or load-more animation like onCompleted does, but leaves the empty
            // view and tip as they were.
            AppUtil.showToast(getActivity(), "加载失败");
            if (isRefresh) {
                // After a refresh the footer returns to its more-data hint, so an earlier
                // no-more-data state from paging does not stay shown.
                loadingView.setHintMoreData();
                lay_refresh.finishRefreshing();
            } else {
                lay_refresh.finishLoadmore();
            }
        }

        @Override
        public void onCompleted(boolean isRefresh) {
            if (isRefresh) {
                loadingView.setHintMoreData();
                lay_refresh.finishRefreshing();
            } else {
                lay_refresh.finishLoadmore();
            }
            // Runs after each completed load, so the empty view and tip follow the latest list.
            setNoneProductHint();
        }

        @Override
        public void onNoneMoreData() {
            loadingView.setHintNoneMoreData();
        }

        @Override
        public void onLoad(Subscriber<PageInfo<OrderLine>> subscriber, int pageNum, int pageSize) {
            // The Presenter supplies the page number and size, and the subscriber carries the
            // PageInfo back into these callbacks.
            AppModel.model().getOrderProductsNew(pageNum, pageSize, subscriber);
        }
    };

    /**
     * Formats epoch milliseconds as day of month plus hour and minute for the tip, in the device's
     * default time zone.
     */
    SimpleDateFormat tipDateFormat = new SimpleDateFormat("dd日HH:mm");

    private void setNoneProductHint() {
        // Any loaded line shows the list and search bar, otherwise the empty view. The tip is
        // built from the first line only.
        if (productAdapter.getItemCount() > 0) {
            lay_no_product.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            lay_search.setVisibility(View.VISIBLE);
            OrderLine item = productAdapter.getItem(0);
            setTip(item);
        } else {
            recyclerView.setVisibility(View.GONE);
            lay_search.setVisibility(View.GONE);
            lay_no_product.setVisibility(View.VISIBLE);
        }
    }

    private void setTip(OrderLine orderLine) {
        if (orderLine.products != null && orderLine.products.size() > 0) {
            OrderLine.Product product = orderLine.products.get(0);
            // A downTime of 0 or less leaves the tip text unchanged.
            if (product.downTime > 0) {
                String downTime = tipDateFormat.format(new Date(product.downTime));
                tv_tip.setText(getString(R.string.order_tip, downTime));
            }
        }
    }

    private CharSequence getIconText(Context context, int iconResId, int width, CharSequence text) {
        // The leading asterisk is only a placeholder: the ImageSpan over index 0 to 1 draws the
        // icon in its place, and the text follows it.
        SpannableStringBuilder sb = new SpannableStringBuilder("*" + text);
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, width, width);
        ImageSpan span = new ImageSpan(drawable);
        sb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A query runs only when the search was confirmed and the returned Intent carries the
        // chosen Station under "result".
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            Station station = (Station) data.getSerializableExtra("result");
            onSearchIDReback(station);
        }
    }

    private void onSearchIDReback(final Station station) {
        AppModel.model().queryProductsNew(station.id, new ProgressSubscriber<List<OrderLine>>(getActivity()) {
            @Override
            public void onNext(List<OrderLine> orderLines) {
                // Clearing first means an empty reply also leaves searchResultAdapter empty. In
                // that case only a toast appears, and the visible adapter is not switched.
                searchResultAdapter.clear();
                if (orderLines != null && orderLines.size() > 0) {
                    searchResultAdapter.addAll(orderLines);
                    displaySearchResultView(station);
                } else {
                    AppUtil.showToast(FragmentProduct.this.getActivity(), "没有可以订购的产品");
                }
            }

        });
    }

    private void displaySearchResultView(Station station) {
        isSearchResult = true;
        // Swapping adapters keeps productAdapter's data intact for cancelDisplaySearch.
        recyclerView.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel.setVisibility(View.VISIBLE);
        tv_search.setText(station.name);
        // Paging is switched off because the search reply is a single, unpaged list.
        lay_refresh.setEnableRefresh(false);
        lay_refresh.setEnableLoadmore(false);
    }

    private void cancelDisplaySearch() {
        isSearchResult = false;
        recyclerView.setAdapter(productAdapter);
        // productAdapter kept its data during the search, so re-attaching it needs no reload.
        productAdapter.notifyDataSetChanged();
        tv_cancel.setVisibility(View.GONE);
        tv_search.setText("");
        lay_refresh.setEnableRefresh(true);
        lay_refresh.setEnableLoadmore(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            cancelDisplaySearch();
        }
    }

    private void getStationLine(final CommonMapEntity data, String rid) {
        AppModel.model().getStationLine(rid, new ProgressSubscriber<List<RoutedescBean>>(getContext(), getString(R.string.network_hint_waiting)) {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                AppUtil.showToast(FragmentProduct.this.getContext(), "获取数据失败");
            }

            @Override
            public void onNext(List<RoutedescBean> routeDescBeen) {
                if (routeDescBeen != null) {
                    // Sorted by RoutedescBean's natural order before it reaches the map screen. A
                    // null list opens nothing.
                    Collections.sort(routeDescBeen);
                    data.routeDescArry = routeDescBeen;
                    FragmentProduct.this.startActivity(TicketMapActivity.actionView(FragmentProduct.this.getContext(), data));
                }
            }
        });
    }
}

/*
 * Pages through results whose PageInfo carries the total page count. loadData asks the listener to
 * fetch pageIndex, and the subscriber records totalPages and advances pageIndex on each successful
 * page. Data runs out once pageIndex exceeds totalPage. A null dataList is delivered to the
 * listener as an empty list. A refresh resets pageIndex to 1 but leaves totalPage until the next
 * result arrives.
 */
package com.xw.changba.bus.presenter;

import com.xw.changba.bus.api.NoneProgressSubscriber;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.data.PageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class Presenter<T> {

    private static final int PAGE_SIZE = 10;
    private int totalPage;
    private int pageIndex = 1;
    private boolean isRefresh;
    private OnPresenterLoadListener<T> onPresenterLoadListener;

    public void setLoadDataListener(OnPresenterLoadListener<T> listener) {
        onPresenterLoadListener = listener;
    }

    public void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // totalPage starts at 0, so a load-more before any successful page returns at once;
            // for example, after page 3 of 3, pageIndex is 4 and stops here.
            if (pageIndex > totalPage) {
                onPresenterLoadListener.onCompleted(false);
                return;
            }
        }
        onPresenterLoadListener.onLoad(new PresenterSubscriber(), pageIndex, PAGE_SIZE);
    }

    private class PresenterSubscriber extends NoneProgressSubscriber<PageInfo<T>> {

        @Override
        public void onCompleted() {
            onPresenterLoadListener.onCompleted(isRefresh);
            if (pageIndex > totalPage) {
                onPresenterLoadListener.onNoneMoreData();
            }
        }

        @Override
        protected void onError(ApiException e) {
            onPresenterLoadListener.onFailed(isRefresh);
            super.onError(e);
        }

        @Override
        public void onNext(PageInfo<T> data) {
            totalPage = data.totalPages;
            // pageIndex advances only on success, so a failed page is requested again by the next
            // load.
            pageIndex++;
            List<T> list = new ArrayList<>();
            list = null != data.dataList ? data.dataList : list;
            onPresenterLoadListener.onSuccess(list, isRefresh);
        }
    }

    public interface OnPresenterLoadListener<T> {
        void onSuccess(List<T> data, boolean isRefresh);

        void onLoad(Subscriber<PageInfo<T>> subscriber, int pageIndex, int pageSize);

        void onFailed(boolean isRefresh);

        void onCompleted(boolean isRefresh);

        void onNoneMoreData();

    }

}

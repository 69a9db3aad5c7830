/*
 * Drives page-by-page loading. loadData picks the page number, and the listener's onLoad runs the
 * request with a fresh subscriber, which reports back through the listener. The presenter and
 * every subscriber it creates share pageIndex, noneMoreData and isRefresh, so a new loadData
 * changes what a still-running subscriber sees. The end of data is inferred from a short List
 * result. setOnLoadDataListener must come before loadData, which otherwise throws
 * NullPointerException.
 */
package com.xw.changba.bus.presenter;

import com.xw.changba.bus.api.NoneProgressSubscriber;
import com.xw.vehicle.mgr.common.api.ApiException;

import java.util.List;

import rx.Subscriber;

public class PagePresenter<T> {

    private static final int PAGE_SIZE = 10;
    private int pageIndex = 1;
    private boolean noneMoreData = false;
    private boolean isRefresh;
    private OnPresenterLoadListener<T> onPresenterLoadListener;

    public void setOnLoadDataListener(OnPresenterLoadListener<T> listener) {
        onPresenterLoadListener = listener;
    }

    public void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            pageIndex = 1;
            noneMoreData = false;
        } else {
            if (noneMoreData) {
                onPresenterLoadListener.onCompleted(false);
                return;
            }
            // The page is incremented before the request so that a failure can roll it back; for
            // example, after page 2, the next call requests page 3.
            pageIndex++;
        }
        onPresenterLoadListener.onLoad(new PagePresenterSubscriber(), pageIndex, PAGE_SIZE);
    }

    private class PagePresenterSubscriber extends NoneProgressSubscriber<T> {

        @Override
        public void onCompleted() {
            onPresenterLoadListener.onCompleted(isRefresh);
            if (noneMoreData) {
                onPresenterLoadListener.onNoneMoreData();
            }
        }

        @Override
        protected void onError(ApiException e) {
            if (!isRefresh) {
                // Undoes the increment from loadData so that the next load retries the same page.
                pageIndex--;
            }
            onPresenterLoadListener.onFailed(isRefresh);
            // The error path calls onCompleted itself so that the listener still receives its
            // completion callbacks.
            onCompleted();
            super.onError(e);
        }

        @Override
        public void onNext(T t) {
            if (t instanceof List) {
                List list = (List) t;
                // With PAGE_SIZE 10, a 7-item page sets the flag, while an exactly 10-item page
                // does not, so one more request follows.
                if (list.size() == 0 || list.size() < PAGE_SIZE) {
                    noneMoreData = true;
                }
            }
            onPresenterLoadListener.onSuccess(t, isRefresh);
        }
    }

    public interface OnPresenterLoadListener<T> {
        void onSuccess(T data, boolean isRefresh);

        void onLoad(Subscriber<T> subscriber, int pageIndex, int pageSize);

        void onFailed(boolean isRefresh);

        void onCompleted(boolean isRefresh);

        void onNoneMoreData();

    }

}

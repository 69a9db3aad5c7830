/*
 * Pages through list results like PagePresenter, but each request's subscriber is a
 * ProgressSubscriber built from the Context given at construction. loadData sets the page, and the
 * listener's onLoad runs the request with that subscriber. Its callbacks report back through the
 * listener and share pageIndex, noneMoreData and isRefresh with the presenter. A result List
 * shorter than PAGE_SIZE marks the end of the data.
 */
package com.xw.changba.bus.presenter;

import android.content.Context;

import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.vehicle.mgr.common.api.ApiException;

import java.util.List;

import rx.Subscriber;

public class ProgressPagePresenter<T> {

    private static final int PAGE_SIZE = 10;
    private int pageIndex = 1;
    private boolean noneMoreData = false;
    private boolean isRefresh;
    private OnPresenterLoadListener<T> onPresenterLoadListener;
    private Context context;

    public ProgressPagePresenter(Context context) {
        this.context = context;
    }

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
            // pageIndex is advanced before the request, and onError steps it back if the request
            // fails.
            pageIndex++;
        }
        onPresenterLoadListener.onLoad(new PagePresenterSubscriber(context), pageIndex, PAGE_SIZE);
    }

    private class PagePresenterSubscriber extends ProgressSubscriber<T> {

        public PagePresenterSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            // Base completion handling runs before the listener callbacks.
            super.onCompleted();
            onPresenterLoadListener.onCompleted(isRefresh);
            if (noneMoreData) {
                onPresenterLoadListener.onNoneMoreData();
            }
        }

        @Override
        protected void onError(ApiException e) {
            // Base error handling runs here before the rollback and listener calls, the reverse of
            // the order in PagePresenter.
            super.onError(e);
            if (!isRefresh) {
                pageIndex--;
            }
            onPresenterLoadListener.onFailed(isRefresh);
            // Calling onCompleted directly means the listener also receives onCompleted, and
            // onNoneMoreData when the flag is set, after a failure.
            onCompleted();
        }

        @Override
        public void onNext(T t) {
            if (t instanceof List) {
                List list = (List) t;
                // With PAGE_SIZE 10, 0 or 9 items end paging, while exactly 10 items allow another
                // request.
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

package com.xw.vehicle.mgr.common.api;

import rx.Subscriber;

/**
 * Routes every error, already mapped or not, to onError(ApiException).
 */
public abstract class ErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        onError(ExceptionMgr.handleException(e));
    }

    protected abstract void onError(ApiException e);
}

/*
 * Handles API errors without showing any UI. On code 553 it asks AppModel to renew the token and
 * stores any token emitted into ApiRequestInterceptor. After renewal it calls onCompleted whether
 * the renewal succeeded or failed. Any other error goes straight to onCompleted.
 */
package com.xw.changba.bus.api;

import com.xw.changba.bus.AppModel;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.api.ErrorSubscriber;

import rx.Subscriber;

public abstract class NoneProgressSubscriber<T> extends ErrorSubscriber<T> {

    @Override
    protected void onError(ApiException e) {
        // Nothing here retries the failed request; the renewed token only changes what the
        // interceptor holds from then on.
        if (e.code == 553) {
            AppModel.model().tokenRenewal(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    NoneProgressSubscriber.this.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed renewal also ends in onCompleted, so subclasses receive no separate
                    // failure signal.
                    NoneProgressSubscriber.this.onCompleted();
                }

                @Override
                public void onNext(String token) {
                    ApiRequestInterceptor.getInstance().setToken(token);
                }
            });
        } else {
            onCompleted();
        }
    }

}

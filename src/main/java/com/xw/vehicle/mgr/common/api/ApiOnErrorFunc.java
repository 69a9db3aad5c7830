/*
 * Rx error mapper that passes each throwable through ExceptionMgr.handleException and re-emits the
 * result as an error Observable.
 */
package com.xw.vehicle.mgr.common.api;

import rx.Observable;
import rx.functions.Func1;

public class ApiOnErrorFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(ExceptionMgr.handleException(throwable));
    }
}

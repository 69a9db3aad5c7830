package com.xw.vehicle.mgr.common.api;

import com.xw.vehicle.mgr.common.api.data.ApiResponse;

import rx.functions.Func1;

/**
 * Unwraps the envelope: returns data on success, throws ServerResultError with the server's code
 * and message otherwise.
 */
public class ApiResponseFunc<T> implements Func1<ApiResponse<T>, T> {

    @Override
    public T call(ApiResponse<T> response) {
        if (response == null) {
            throw new ServerResultError(ExceptionMgr.PARSE_ERROR, "服务器返回数据为空");
        }
        if (!response.isSuccess()) {
            throw new ServerResultError(response.code, response.message);
        }
        return response.data;
    }
}

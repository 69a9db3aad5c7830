package com.xw.vehicle.mgr.common.api;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any error of an API call into an ApiException. Server results keep their code and
 * message; local failures get the negative codes below, and HTTP failures their status code.
 */
public class ExceptionMgr {

    public static final int UNKNOWN = -1;
    public static final int NETWORK_ERROR = -2;
    public static final int TIMEOUT = -3;
    public static final int PARSE_ERROR = -4;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        if (e instanceof ServerResultError) {
            ServerResultError error = (ServerResultError) e;
            ex = new ApiException(error, error.code);
            ex.message = error.getMessage();
        } else if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            ex = new ApiException(e, status);
            ex.message = "网络错误(" + status + ")";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, TIMEOUT);
            ex.message = "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.message = "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.message = "数据解析错误";
        } else if (e instanceof IOException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.message = "网络异常";
        } else {
            // Local faults (a bug, a missing key part...) carry no message, so screens fall back
            // to their own failure text.
            ex = new ApiException(e, UNKNOWN);
        }
        return ex;
    }
}

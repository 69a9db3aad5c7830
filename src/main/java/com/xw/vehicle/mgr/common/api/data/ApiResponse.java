package com.xw.vehicle.mgr.common.api.data;

/**
 * Envelope of every changba API answer: {"code":200,"message":"...","data":...}. Any code other
 * than SUCCESS is a server-side error (553 token expired, 1000 duplicate, ...).
 */
public class ApiResponse<T> {

    public static final int SUCCESS = 200;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}

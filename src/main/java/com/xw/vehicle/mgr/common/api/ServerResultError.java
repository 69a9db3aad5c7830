package com.xw.vehicle.mgr.common.api;

/**
 * A well-formed answer whose envelope code is not success. Unchecked, so it can be thrown from
 * inside an Rx map function.
 */
public class ServerResultError extends RuntimeException {

    public final int code;

    public ServerResultError(int code, String message) {
        super(message);
        this.code = code;
    }
}

/*
 * Checked exception that carries a wrapped throwable together with an integer error code.
 */
package com.xw.vehicle.mgr.common.api;

public class ApiException extends Exception{

    public int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}

package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body for getVerifyCode; the constructor sets its only field, the mobile number, sent under the
 * key mobile.
 */
public class RequestVerifyCode {

    public RequestVerifyCode(String mobile) {
        this.mobile = mobile;
    }

    @SerializedName("mobile")
    public String mobile;
}

package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body for register; vcCode and pwd are sent under the keys vcode and password.
 */
public class RequestRegUser {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("vcode")
    public String vcCode;
    @SerializedName("password")
    public String pwd;
}

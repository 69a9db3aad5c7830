/*
 * Gson body for changeMobile: a mobile number with its verification code, sent under the keys
 * mobile and vcode.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestChangeMobile {

    @SerializedName("vcode")
    public String vfCode;
    @SerializedName("mobile")
    public String mobile;

}

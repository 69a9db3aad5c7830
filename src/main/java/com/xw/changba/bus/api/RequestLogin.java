/*
 * Body shared by login, verifCodelogin, autoLogin and autoReg. Gson leaves null fields out of the
 * JSON by default, so fields a call does not need can stay unset.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestLogin {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
    @SerializedName("vcode")
    public String vcode;
}

/*
 * Body for modifyInfo carrying user id, nickname, sex and birthday; the wire form of sex comes
 * from how Sex is defined.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;
import com.xw.vehicle.mgr.common.bean.Sex;

public class RequestModifyInfo {

    @SerializedName("uid")
    public String userId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("sex")
    public Sex sex;
    @SerializedName("birthday")
    public String birthday;
}

package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body for getUser, built from a user id that is sent under the key id.
 */
public class RequestUserInfo {

    public RequestUserInfo(String userId) {
        this.userId = userId;
    }

    @SerializedName("id")
    public String userId;
}

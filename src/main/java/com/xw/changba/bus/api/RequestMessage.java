package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Paged body for getMessageList that adds the mobile number under the key mbl.
 */
public class RequestMessage extends RequestPageList{

    @SerializedName("mbl")
    public String mobile;
}

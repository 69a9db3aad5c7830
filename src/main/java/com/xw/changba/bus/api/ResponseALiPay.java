package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Result of aliPay, holding the payInfo string read from the JSON key payInfo.
 */
public class ResponseALiPay {

    @SerializedName("payInfo")
    public String payInfo;
}

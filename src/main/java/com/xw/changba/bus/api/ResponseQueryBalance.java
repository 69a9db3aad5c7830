package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Result of queryBalance; forzen is read from the JSON key spelled exactly forzen.
 */
public class ResponseQueryBalance {

    @SerializedName("balance")
    public double balance;
    @SerializedName("forzen")
    public double forzen;
}

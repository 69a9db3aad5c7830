package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

/**
 * Login result holding the mobile number, user id, default app id and token, read from capitalised
 * JSON keys.
 */
public class ResponseLogin {

    @SerializedName("Mobile")
    public String mobile;
    @SerializedName("Uid")
    public String userId;
    @SerializedName("DefaultAppId")
    public int defaultAppId;
    @SerializedName("TokenId")
    public String tokenId;

    /**
     * If the DefaultAppId key is missing, the int stays at 0, so a missing value and an explicit 0
     * both count as empty.
     */
    public boolean defaultAppIdEmpty() {
        return defaultAppId == 0;
    }
}

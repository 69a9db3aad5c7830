/*
 * Paging body for orderList; it uses the same keys as RequestPageList without extending it.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestOrderList {

    @SerializedName("PageIndex")
    public int pageIndex;
    @SerializedName("PageSize")
    public int pageSize;
}

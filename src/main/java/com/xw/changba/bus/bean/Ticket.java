package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A bought ticket (Order/userTicketList, Order/userTicketDetails). The list calls leave out
 * wayStations and ticket, which only the detail call fills.
 */
public class Ticket implements Serializable {

    public String orderId;
    public String productId;
    public ProductType productType;
    public String productTypeName;
    public String routeId;
    public String staName;
    public String endName;
    public String upStationName;
    /**
     * Plate of the bus, if one is assigned.
     */
    public String platNo;
    public String time;
    /**
     * Epoch milliseconds; 0 when unknown.
     */
    public long validDate;
    public double dayCount;
    /**
     * The days the ticket can be used on, yyyy-MM-dd.
     */
    public List<String> dateList;
    public String wayStations;
    /**
     * The code shown as QR code at boarding.
     */
    public String ticket;

    public enum ProductType {
        @SerializedName("1")
        MONTH("月票"),
        @SerializedName("2")
        ONCE("次票");

        private final String text;

        ProductType(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}

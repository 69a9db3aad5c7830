package com.xw.changba.bus.ui.map;

import com.xw.changba.bus.bean.BusRoute;

import java.io.Serializable;
import java.util.List;

/**
 * What the map screens show of a line: the route, its stations and the product or ticket it was
 * opened for. Prices in fen, dates in epoch milliseconds.
 */
public class CommonMapEntity implements Serializable {

    public BusRoute busRoute = new BusRoute();
    public List<RoutedescBean> routeDescArry;
    /**
     * The boarding station picked; null when none.
     */
    public RoutedescBean goStation;
    public String demandId;
    public String productId;
    public String productName;
    public String typeName;
    public String platNo;
    /**
     * Departure time of the shift.
     */
    public String sTime;
    public double moonPrice;
    public long startDate;
    public long downTime;
    public long validDate;
    public double dayCount;
    public List<String> dateList;
    public int classId;
    public int left;
}

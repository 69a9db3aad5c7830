package com.xw.changba.bus.bean;

import java.util.List;

/**
 * The days a product runs on (Product/getDateList), as yyyy-MM-dd.
 */
public class DateList {

    public List<String> dateList;
}

package com.dratatix.heb.zhidabus.model.json;

/**
 * A planned departure in getBusRealTime's responseBody.data.plan. The screen only checks whether
 * the list is empty.
 */
public class JsonBusPlanTimeData {

}

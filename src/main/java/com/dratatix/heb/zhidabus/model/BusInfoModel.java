package com.dratatix.heb.zhidabus.model;

/**
 * One bus of a page in BusListActivity; the screen only names the type.
 */
public class BusInfoModel {
}

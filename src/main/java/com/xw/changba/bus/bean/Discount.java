package com.xw.changba.bus.bean;

import java.util.List;

/**
 * The recharge offers on show (Recharge/getRechargeApp), one line of text each.
 */
public class Discount {

    public List<String> discount;
}

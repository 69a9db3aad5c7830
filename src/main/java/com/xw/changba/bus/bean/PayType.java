package com.xw.changba.bus.bean;

/**
 * The ways a passenger can pay on the phone.
 */
public enum PayType {
    WeiXin("微信支付"),
    ZhiFuBao("支付宝支付"),
    StoredCard("储值卡支付");

    public final String desc;

    PayType(String desc) {
        this.desc = desc;
    }
}

/*
 * Single-method callback interface for handing a serial ID string to an implementer.
 */
package com.xw.changba.bus.presenter;

public interface SetSerialIDPresenter {

    /**
     * 设置支付订单号
     */
    void setSerialID(final String value);

}

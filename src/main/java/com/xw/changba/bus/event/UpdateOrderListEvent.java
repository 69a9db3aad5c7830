/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateOrderListEvent {

    /**
     * 订单列表更新通知
     */

    public UpdateOrderListEvent() {
    }
}

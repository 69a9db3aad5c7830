/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateOrderDetailsEvent {

    /**
     * 订单详情更新通知
     */

    public UpdateOrderDetailsEvent() {
    }
}

/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateRideListEvent {

    /**
     * 同一地点拼车乘客列表更新通知
     */
    public UpdateRideListEvent() {
    }
}

/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateUserInfoEvent {

    /**
     * 用户信息更新通知
     */
    public UpdateUserInfoEvent() {
    }
}

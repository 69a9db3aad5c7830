/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateMessageListEvent {

    /**
     * 消息列表更新通知
     */

    public UpdateMessageListEvent() {
    }

}

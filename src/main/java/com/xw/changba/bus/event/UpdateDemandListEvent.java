/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateDemandListEvent {

    /**
     * 需求列表列表更新通知
     */

    public UpdateDemandListEvent() {
    }

}

/*
 * Field-less event type whose no-argument constructor sets nothing.
 */
package com.xw.changba.bus.event;

public class UpdateValueCardEvent {

    public UpdateValueCardEvent() {

    }
}

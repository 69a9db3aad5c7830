/*
 * Serializable station reference: the server's id and the name shown.
 */
package com.xw.changba.bus.bean;

import java.io.Serializable;

public class Station implements Serializable {

    public String id;
    public String name;
}

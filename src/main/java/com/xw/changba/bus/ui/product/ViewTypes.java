/*
 * Integer constants for two view types, zero and one.
 */
package com.xw.changba.bus.ui.product;

interface ViewTypes {
    int SHIFT = 0;
    int LEFT = 1;
}

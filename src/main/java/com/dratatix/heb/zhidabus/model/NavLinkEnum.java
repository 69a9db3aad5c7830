/*
 * Eleven enum constants with no fields or methods; their ordinals follow declaration order.
 */
package com.dratatix.heb.zhidabus.model;

public enum NavLinkEnum {
    LINE, STATION, NAVIGATION, POSITION, QUESTION, EVALUATE, LUNDU, MESSAGE, COLLECTION, CUSTOMBUS, TRIP
}

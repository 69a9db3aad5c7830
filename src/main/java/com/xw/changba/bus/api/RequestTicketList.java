package com.xw.changba.bus.api;

/**
 * Paged body for getTicketList; it adds nothing to PageIndex and PageSize.
 */
public class RequestTicketList extends RequestPageList {
}

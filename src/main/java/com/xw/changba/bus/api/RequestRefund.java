package com.xw.changba.bus.api;

/**
 * Has no fields, so Gson writes it as an empty JSON object for requestRefund.
 */
public class RequestRefund {
}

package com.xw.changba.bus.api;

/**
 * Result of getPublicKey; Gson fills id and secret from keys with the same names.
 */
public class ResponsePublicKey {

    public String id;
    public String secret;

}

package com.xw.vehicle.mgr.common.api.rsa;

/**
 * An RSA key pair as upper case hex strings of the two's-complement big-endian bytes, as
 * SecurityRSA.rendKey fills it.
 */
public class SecurityRSAKey {

    public String keyPublic_Exponent;
    public String keyPublic_Modulus;
    public String keyPrivate_Exponent;
    public String keyPrivate_Modulus;
}

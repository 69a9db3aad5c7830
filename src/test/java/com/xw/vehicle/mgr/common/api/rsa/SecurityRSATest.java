package com.xw.vehicle.mgr.common.api.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The commuter login's RSA step: the password text encrypted with a public key comes back with the private key. */
public class SecurityRSATest {

    @Test
    public void loginPasswordRoundTripsWithGeneratedKeyPair() {
        String[] error = new String[1];
        SecurityRSAKey key = SecurityRSA.rendKey(error);
        assertNotNull(error[0], key);
        String plain = "e10adc3949ba59abbe56e057f20f883e@13800000000@" + System.currentTimeMillis();

        String cipherHex = SecurityRSA.encrypt_hex(plain, key.keyPublic_Exponent, key.keyPublic_Modulus);

        assertNotEquals(plain, cipherHex);
        assertEquals(plain, SecurityRSA.decrypt_hex(cipherHex, key.keyPrivate_Exponent, key.keyPrivate_Modulus, error));
    }

    @Test
    public void textLongerThanOneBlockRoundTrips() {
        SecurityRSAKey key = SecurityRSA.rendKey(new String[1]);
        String plain = new String(new char[300]).replace('\0', 'x');

        String cipherHex = SecurityRSA.encrypt_hex(plain, key.keyPublic_Exponent, key.keyPublic_Modulus);

        assertEquals("three 128-byte blocks, in hex", 3 * 128 * 2, cipherHex.length());
        assertEquals(plain, SecurityRSA.decrypt_hex(cipherHex, key.keyPrivate_Exponent, key.keyPrivate_Modulus, new String[1]));
    }
}

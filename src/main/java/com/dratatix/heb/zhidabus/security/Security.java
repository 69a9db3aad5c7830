package com.dratatix.heb.zhidabus.security;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Holds an RSA key pair built from embedded material: the private key from a Base64 PKCS#8 string,
 * the public key from an embedded X.509 certificate. init builds the shared instance, instance
 * returns it and destroy clears it, so init must run before instance is used. sign and verify use
 * MD5withRSA; encrypt uses the public key and decrypt the private key, both with
 * RSA/ECB/PKCS1Padding applied block by block through splitArray. Failures are printed and come
 * back as null or false instead of exceptions.
 */
public class Security {
    public static final String SIGN_ALGORITHMS = "MD5withRSA";

    /**
     * Shared instance; null before init and after destroy.
     */
    private static Security instance;
    public PrivateKey privateKey = null;
    public PublicKey publicKey = null;

    /**
     * Both keys are parsed eagerly; if the private key fails, the certificate is never read, so
     * both keys stay null and later calls return null or false.
     */
    public Security() {
        String privateKeyString =
                "MIIHtUTKQVGNHttmahzU1o2OVJLJWRTEQt2wrqPmJnOSYhVUQVrxu1PKdJGgm2yb\n" +
                        "EKg2aFwagHixMfXufHoLS2Bro407G1B7zp/z0C5LOwJSl8QG3qpQS0XJMP/aLrcY\n" +
                        "argrEEsKk/tBDck96AvXhjJXVnLfPnqfXFioBqp53EOIDdwrMcJPZQTeCh/C+VUt\n" +
                        "eGpVGXL4EXHLaYiNmgv0kecotlHRNhBTAFTWmFUfYep5urr7TbQPFc4JC5Lk9PQ1\n" +
                        "p4Mx5qjB83pIpoNnmny4TqxHjLiMJq67i32OpP3nH2vkGnw+16AWiUZBecOm/SqS\n" +
                        "HlBWQTWqIqI7ZVrRe8bW22SsJbZOyrOZGazwgAZCEQRAEAiYdAWguOdioTC2NmLs\n" +
                        "N4FcuEeDC4FeBXqsnOKXNI/9VQKhTrTQ64OnkIaO49fP2N4oC5GHenZ2FBl7KWjp\n" +
                        "I7WwxucINMc6xXfYzJLl28yDZd6FvXpzO3PeHDHHJOtVNGST11i0il5UKhzuhe8P\n" +
                        "yleLzKTVhRkmvawUSexAz775yURFpzmB3JkL5lFCGi7Iwb6k3RmFYxpBlmzbLSDx\n" +
                        "FV0LHaR9jIJPaHyWY2jgGXltaN5n4+9WQvvYZogyleWZKlcNj0NwLbs/INt7ySc6\n" +
                        "6idPXF7pdOIqz+ksbpAg4CO5oXw/AxNkwLn7tybHneIoX8ouFS/wH/keBzUQEBGL\n" +
                        "werjkRblgwLgO2Tg3Ww8KfQiKAOcm6MlWw3cRHwcSmB+2rDTmYDoKcCaac/KLy1e\n" +
                        "pD+5vsWPOYRfywUellpPsVq4GoI+5v4l0n7X/Xbx/YmNfK3EAJFUGVBAQW4KTf/2\n" +
                        "4H4NxiNHrh61";
        byte[] keyBytes = Base64.decode(privateKeyString, Base64.DEFAULT);
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(privateKeySpec);

            String certificate = "-----BEGIN CERTIFICATE-----\n" +
                    "MIICVTCCAb4CCQCwLv1EOFb1HzANBgkqhkiG9w0BAQUFADBvMQswCQYDVQQGEwJD\n" +
                    "TjELMAkGA1UECBMCQ04xDzANBgNVBAcTBkRhbGlhbjESMBAGA1UEChMJemRwYXlt\n" +
                    "ZW50MRIwEAYDVQQLEwl6ZHBheW1lbnQxGjAYBgNVBAMTEWFwcC56ZHBheW1lbnQu\n" +
                    "Y29tMB4XDTE2MDYyNzA3NDYxMFoXDTI2MDYyNTA3NDYxMFowbzELMAkGA1UEBhMC\n" +
                    "Q04xCzAJBgNVBAgTAkNOMQ8wDQYDVQQHEwZEYWxpYW4xEjAQBgNVBAoTCXpkcGF5\n" +
                    "bWVudDESMBAGA1UECxMJemRwYXltZW50MRowGAYDVQQDExFhcHAuemRwYXltZW50\n" +
                    "LmNvbTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAx+iXgVRoxSOju50QqDeQ\n" +
                    "GuudWh8+NS6c+1dXxCrHfz0jxHlu3+DlPQE2FcnHlAfu9wdn0wQwT+4maURquClU\n" +
                    "5w2r+AAOG/Xs6wmG1kNFpN0R6mVI6OpNuvzQdcQJt2EmNkhUNGsSP9D45WV4akos\n" +
                    "wHQ89ZSUSUWG2zupyF+mIEsCAwEAATANBgkqhkiG9w0BAQUFAAOBgQAh9r0iJ+E2\n" +
                    "Z72s+VsVs+02OSwH7kpiiqm6WOZQW0nUvfOKSjz0x9NzWs9Fhg19c8ilinbtHuAa\n" +
                    "l9NlN6r+fKnPnGVA9Hqpc8kB/72NuAh/lhiZ3yRqaWAv7D5ixKCH9B/DlQ7dVNQq\n" +
                    "hU+szUIB5+eYycm4GQdGgCzyR8+LMZ3NbQ==\n" +
                    "-----END CERTIFICATE-----";

            // The whole PEM text, BEGIN and END lines included, goes to the X.509
            // CertificateFactory, which accepts PEM as well as DER input.
            byte[] certBytes = certificate.getBytes();
            InputStream inStream = new ByteArrayInputStream(certBytes);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            publicKey = cert.getPublicKey();
            System.out.println("====" + publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless init has run since the last destroy.
     */
    public static Security instance() {
        return instance;
    }

    /**
     * Each call replaces any earlier instance with a new one, parsing both keys again.
     */
    public static void init(Context context) {
        instance = new Security();
    }

    public static void destroy() {
        instance = null;
    }


    /**
     * Signs the UTF-8 bytes of src and returns the raw signature bytes, not Base64; any failure,
     * such as a null private key, gives null.
     */
    public byte[] sign(String src) {
        try {
            Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(privateKey);
            signature.update(src.getBytes("UTF-8"));
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects sign as Base64 text; bad Base64, a null key or any other failure gives false.
     */
    public boolean verify(String src, String sign) {
        try {
            Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(publicKey);
            signature.update(src.getBytes());
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: a 1024-bit modulus gives 128 - 11 = 117-byte blocks, so 250 bytes of input become
     * three blocks, the last zero-filled by splitArray, each encrypting to 128 bytes for 384 in
     * total. Empty input gives an empty array, and any failure gives null.
     */
    public byte[] encrypt(byte[] plaintText) {
        byte[] data = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            RSAKey rsaKey = (RSAPublicKey) publicKey;
            int keyLength = rsaKey.getModulus().bitLength();
            // PKCS#1 padding takes 11 bytes of every block
            int inputLength = keyLength / 8 - 11;
            byte[][] arrays = splitArray(plaintText, inputLength);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // Each block is its own doFinal call, so the ciphertext blocks follow the
                // plaintext order and can be decrypted one by one.
                for (byte[] array : arrays) {
                    bos.write(cipher.doFinal(array));
                }
                data = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return data;
    }

    /**
     * Ciphertext is cut into whole modulus-sized blocks, 128 bytes for a 1024-bit key, so 384
     * bytes give three. A length that is not a multiple of that leaves a zero-filled last block,
     * which is expected to fail to decrypt and make the method return null.
     */
    public byte[] decrypt(byte[] encrypt) {
        byte[] data = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            RSAKey rsaKey = (RSAPrivateKey) privateKey;
            int keyLength = rsaKey.getModulus().bitLength();
            int inputLength = keyLength / 8;
            byte[][] arrays = splitArray(encrypt, inputLength);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                for (int i = 0; i < arrays.length; i++) {
                    byte[] array = cipher.doFinal(arrays[i]);
                    // trailing zero bytes of the last block are dropped
                    if (i == arrays.length - 1) {
                        int end = array.length;
                        while (end > 0 && array[end - 1] == 0) {
                            end--;
                        }
                        bos.write(array, 0, end);
                    } else {
                        bos.write(array);
                    }
                }
                data = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return data;
    }

    /**
     * Cuts data into chunks that are each exactly len bytes long, the last one zero-filled.
     * Example: 250 bytes with len 117 gives x = 2, y = 16, z = 1, so three chunks, the third
     * holding bytes 234 to 249 followed by 101 zeros. Empty data gives an empty outer array.
     */
    public byte[][] splitArray(byte[] data, int len) {
        int x = data.length / len;
        int y = data.length % len;
        int z = 0;
        if (y != 0) {
            z = 1;
        }
        byte[][] arrays = new byte[x + z][];
        byte[] arr;
        for (int i = 0; i < x + z; i++) {
            arr = new byte[len];
            if (i == x + z - 1 && y != 0) {
                System.arraycopy(data, i * len, arr, 0, y);
            } else {
                System.arraycopy(data, i * len, arr, 0, len);
            }
            arrays[i] = arr;
        }
        return arrays;
    }
}

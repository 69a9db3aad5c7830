package com.xw.vehicle.mgr.common.api.rsa;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption and decryption class
 */
public class SecurityRSA {

    /**
     * Generates an RSA key pair (public and private keys); the exponents and
     * moduli are returned as upper case hexadecimal strings.
     *
     * @param sError receives the error message on failure
     * @return SecurityRSAKey if success; null if Fail,set error message into
     * sError
     */
    public static SecurityRSAKey rendKey(String[] sError) {
        // sError must have at least one slot. It is cleared first so an earlier message never
        // survives a success.
        sError[0] = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            // The 117 and 128 block sizes in encrypt and decrypt assume this 1024-bit length.
            kpg.initialize(1024); // This is RSA key length
            KeyPair kp = kpg.generateKeyPair();

            SecurityRSAKey k = new SecurityRSAKey();
            RSAPublicKey publicKey = (RSAPublicKey) kp.getPublic();

            // toByteArray is two's complement, so a modulus with its top bit set gains a leading
            // 00 byte: 129 bytes, 258 hex digits. This keeps the value positive when it is read
            // back with new BigInteger.
            k.keyPublic_Exponent = BinaryHelper.BytesToHexString(publicKey.getPublicExponent().toByteArray(), true);
            k.keyPublic_Modulus = BinaryHelper.BytesToHexString(publicKey.getModulus().toByteArray(), true);

            RSAPrivateKey privateKey = (RSAPrivateKey) kp.getPrivate();
            k.keyPrivate_Exponent = BinaryHelper.BytesToHexString(privateKey.getPrivateExponent().toByteArray(), true);
            k.keyPrivate_Modulus = BinaryHelper.BytesToHexString(privateKey.getModulus().toByteArray(), true);

            return k;
        } catch (Exception e) {
            sError[0] = e.getMessage();
            return null;
        }
    }

    /**
     * Do RSA encryption processing, with the public key
     * <p>
     * RSA can only encrypt blocks shorter than the modulus, so this method splits the
     * plaintext into 117-byte blocks and encrypts each of them.
     *
     * @param plainText plaintext
     * @param exponent  public key exponent
     * @param mod       modulus
     * @return Encrypted ciphertext; return null if encryption fails.
     */
    public static byte[] encrypt(String plainText, String exponent, String mod) {
        try {
            byte[] plainBytes = plainText.getBytes("utf-8");
            // Key strings must keep that sign byte; a value whose first byte is 80 or above reads
            // back as negative.
            BigInteger modulus = new BigInteger(BinaryHelper.HexStringToBytes(mod));
            BigInteger exp = new BigInteger(BinaryHelper.HexStringToBytes(exponent));
            RSAPublicKey keyPublic = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(modulus, exp));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, keyPublic);

            // PKCS#1 v1.5 padding takes 11 bytes, so a 128-byte block from a 1024-bit key carries
            // at most 117 plaintext bytes.
            int blockSize = 117;
            // This is the modulus length in bytes, 128 for a 1024-bit key.
            int outputSize = cipher.getOutputSize(plainBytes.length);
            // Block count is rounded up, then multiplied by outputSize: 300 plaintext bytes give 3
            // blocks (117, 117, 66) and 384 output bytes.
            byte[] bytes = new byte[(plainBytes.length % blockSize != 0 ? plainBytes.length / blockSize + 1
                    : plainBytes.length / blockSize)
                    * outputSize];

            int index = 0;
            // Empty plaintext skips the loop and returns an empty array.
            while ((plainBytes.length - (index * blockSize)) > 0) {
                if (plainBytes.length - (index * blockSize) > blockSize) {
                    // Each block is a separate doFinal with its own padding, written to its own
                    // slot at index * outputSize.
                    cipher.doFinal(plainBytes, index * blockSize, blockSize, bytes, index * outputSize);
                } else {
                    cipher.doFinal(plainBytes, index * blockSize, plainBytes.length - (index * blockSize), bytes, index
                            * outputSize);
                }
                index++;
            }

            return bytes;
        } catch (Exception e) {
            // Any failure, including a malformed key string, gives null with no message.
            return null;
        }
    }

    /**
     * Do RSA decryption processing with a private key
     * <p>
     * RSA can only decrypt blocks of limited length, so this method splits the
     * ciphertext into 128-byte blocks and decrypts each of them.
     *
     * @param cipherData ciphertext
     * @param exponent   private key exponent
     * @param module     private key modulus
     * @param sError     receives the error message on failure
     * @return plaintext, errors will return null
     */
    public static String decrypt(byte[] cipherData, String exponent, String module, String[] sError) {
        sError[0] = null;
        try {
            BigInteger modulus = new BigInteger(BinaryHelper.HexStringToBytes(module));
            BigInteger mod = new BigInteger(BinaryHelper.HexStringToBytes(exponent));
            RSAPrivateKey keyPrivate = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                    new RSAPrivateKeySpec(modulus, mod));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPrivate);

            // This size is only a starting capacity; the stream grows as needed.
            ByteArrayOutputStream writer = new ByteArrayOutputStream(cipherData.length * 3);

            // Each 128-byte slice must be one whole ciphertext block from a 1024-bit key, as
            // encrypt produces.
            int blockSize = 128;
            int index = 0;
            while ((cipherData.length - (index * blockSize)) > 0) {
                byte[] bytes;
                if (cipherData.length - (index * blockSize) > blockSize) {
                    bytes = cipher.doFinal(cipherData, index * blockSize, blockSize);
                } else {
                    bytes = cipher.doFinal(cipherData, index * blockSize, cipherData.length - (index * blockSize));
                }

                // Blocks are joined before decoding, so a UTF-8 character split across two
                // plaintext blocks still decodes intact.
                writer.write(bytes, 0, bytes.length);
                index++;
            }

            byte[] bytes = writer.toByteArray();
            writer.close();
            return (new String(bytes, "utf-8"));

        } catch (Exception e) {
            sError[0] = e.getMessage();
            return null;
        }
    }

    /**
     * Do RSA encryption processing, with the public key, in a single block
     *
     * @param plainText The plaintext
     * @param exponent  public key exponent
     * @param mod       modulus
     * @param sError    receives the error message on failure
     * @return RSA Encrypted data, If encryption fails, it will return null
     */
    public static byte[] encrypt_short(String plainText, String exponent, String mod, String[] sError) {
        sError[0] = null;
        try {
            byte[] plainBytes = plainText.getBytes("utf-8");
            BigInteger modulus = new BigInteger(BinaryHelper.HexStringToBytes(mod));
            BigInteger exp = new BigInteger(BinaryHelper.HexStringToBytes(exponent));
            RSAPublicKey keyPublic = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(modulus, exp));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
            // There is only one doFinal, so plaintext over 117 UTF-8 bytes with a 1024-bit key
            // fails. It then returns null with the message in sError.
            byte[] bytes = cipher.doFinal(plainBytes);

            return bytes;
        } catch (Exception e) {
            sError[0] = e.getMessage();
            return null;
        }
    }

    /**
     * Do RSA decryption processes with a private key, in a single block
     *
     * @param cipherText ciphertext
     * @param exponent   private key exponent
     * @param modulus    private key modulus
     * @param sError     receives the error message on failure
     * @return plain text, it will return null if there is an error
     */
    public static String decrypt_short(byte[] cipherText, String exponent, String modulus, String[] sError) {
        sError[0] = null;
        try {
            BigInteger mod = new BigInteger(BinaryHelper.HexStringToBytes(modulus));
            BigInteger index = new BigInteger(BinaryHelper.HexStringToBytes(exponent));
            RSAPrivateKey keyPrivate = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                    new RSAPrivateKeySpec(mod, index));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPrivate);
            // cipherText must be exactly one ciphertext block.
            byte[] bytes = cipher.doFinal(cipherText);

            return (new String(bytes, "utf-8"));
        } catch (Exception e) {
            sError[0] = e.getMessage();
            return null;
        }
    }

    /**
     * Do RSA encryption processing with a public key, the encrypted ciphertext will be converted to a hexadecimal string to return
     * <p>
     * The plaintext is split into blocks and each block is RSA encrypted.
     *
     * @param plainText plaintext
     * @param exponent  public key exponent
     * @param mod       modulus
     * @return Ciphertext hexadecimal character
     */
    public static String encrypt_hex(String plainText, String exponent, String mod) {
        byte[] buffer = encrypt(plainText, exponent, mod);
        // For empty plaintext, encrypt returns an empty array, which BytesToHexString turns into
        // null.
        if (buffer == null)
            return null;
        else
            return BinaryHelper.BytesToHexString(buffer, true);
    }

    /**
     * Do RSA decryption processing with a private key
     * <p>
     * The hexadecimal ciphertext is split into blocks and each block is RSA decrypted.
     *
     * @param cipherHexText Ciphertext
     * @param exponent      private key exponent
     * @param mod           private key modulus
     * @param sError        receives the error message on failure
     * @return plaintext, errors will return null
     */
    public static String decrypt_hex(String cipherHexText, String exponent, String mod, String[] sError) {
        // Null or empty hex returns null without touching sError.
        byte[] bytes = BinaryHelper.HexStringToBytes(cipherHexText);
        if (bytes == null)
            return null;
        else
            return decrypt(bytes, exponent, mod, sError);
    }

    /**
     * Do RSA encryption processing with a public key in a single block, the encrypted ciphertext will be converted to a hexadecimal string to return
     *
     * @param plainText plaintext
     * @param exponent  public key exponent
     * @param module    modulus
     * @param sError    receives the error message on failure
     * @return Ciphertext hexadecimal character, null on failure
     */
    public static String encrypt_short_hex(String plainText, String exponent, String module, String[] sError) {
        byte[] bytes = encrypt_short(plainText, exponent, module, sError);
        if (bytes == null) {
            return null;
        } else {
            return BinaryHelper.BytesToHexString(bytes, true);
        }
    }

    /**
     * @param cipherHexText Hexadecimal ciphertext
     * @param exponent      Private key exponent
     * @param module        modulus
     * @param sError        receives the error message on failure
     * @return plain text
     */
    public static String decrypt_short_hex(String cipherHexText, String exponent, String module, String[] sError) {
        // As in decrypt_hex, null or empty hex returns null and leaves sError as it was.
        byte[] bytes = BinaryHelper.HexStringToBytes(cipherHexText);
        if (bytes == null) {
            return null;
        } else {
            return decrypt_short(bytes, exponent, module, sError);
        }
    }
}

/*
 * Converts between byte arrays and hexadecimal text at two characters per byte, in either letter
 * case. The byte-to-hex methods return null for null or empty input. HexStringToBytes upper-cases
 * its input and maps each pair of characters through CharToByte.
 */
package com.xw.vehicle.mgr.common.api.rsa;

public class BinaryHelper {

    /**
     * Convert byte [] to hexadecimal characters
     *
     * @param b byte array
     * @param isUpper whether to return upper case characters
     * @return hexadecimal string
     */
    public static String BytesToHexString(byte[] b, boolean isUpper) {
        if (null == b || b.length == 0)
            return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF reads the byte as unsigned, e.g. byte -1 gives "ff" rather than
            // "ffffffff".
            String tmp = Integer.toHexString(b[i] & 0xFF);
            // Pads single-digit values so that every byte takes two characters, e.g. 0x0A becomes
            // "0a".
            if (tmp.length() < 2)
                sb.append(0);
            sb.append(tmp);
        }
        if (isUpper)
            return sb.toString().toUpperCase();
        else
            return sb.toString().toLowerCase();
    }

    public static String BytesToHexString(byte[] b, int index, int len, boolean isUpper) {
        // The caller must keep index + len within b.length.
        if (b == null || b.length == 0 || len <= 0 || index < 0)
            return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String tmp = Integer.toHexString(b[index + i] & 0xFF);
            if (tmp.length() < 2)
                sb.append(0);
            sb.append(tmp);
        }

        if (isUpper)
            return sb.toString().toUpperCase();
        else
            return sb.toString().toLowerCase();
    }

    private static final String hexEnumer = "0123456789ABCDEF";

    public static byte CharToByte(char c) {
        // Expects an upper-case hex digit and yields its value, 0 to 15.
        return (byte) hexEnumer.indexOf(c);
    }

    /**
     * Converting hexadecimal characters to byte []
     *
     * @param hexString hexadecimal string
     * @return byte array
     */
    public static byte[] HexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;

        hexString = hexString.toUpperCase();
        char[] hexChars = hexString.toCharArray();
        // A string of odd length loses its last character, e.g. "ABC" yields one byte.
        byte[] bytes = new byte[hexString.length() / 2];

        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) ((CharToByte(hexChars[i * 2]) << 4) | (CharToByte(hexChars[i * 2 + 1])));

        return bytes;
    }
}

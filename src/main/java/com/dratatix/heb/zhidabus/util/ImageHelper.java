package com.dratatix.heb.zhidabus.util;

import android.util.Base64;

/**
 * Converts the Base64 text the server keeps for a user photo (user_face) back to image bytes.
 */
public class ImageHelper {

    /**
     * Decodes Base64 text, tolerating line breaks and a "data:image/...;base64," prefix. Text that
     * is not Base64 throws IllegalArgumentException, which callers catch.
     */
    public static byte[] StringToByte(String str) {
        if (str == null) {
            return new byte[0];
        }
        int comma = str.startsWith("data:") ? str.indexOf(',') : -1;
        return Base64.decode(str.substring(comma + 1), Base64.DEFAULT);
    }
}

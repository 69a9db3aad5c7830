/*
 * Static string helpers: hex conversion between bytes, ints and text; conversion between fen and
 * yuan; numbered-placeholder formatting and joining; regex checks for mail and mobile numbers; and
 * display formatters for counts, distances, dates and red-highlighted text. The class keeps no
 * state apart from its two constant hex tables. The only call between methods is delegation, such
 * as isMail going through match.
 */
package com.dratatix.heb.zhidabus.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public final static String PATTERN_TYPE_EMAIL = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static String HEX_STRING = "0123456789ABCDEF";
    //将指定byte数组转换成16进制字符串
    public static final String convertHexBytesToString(byte[] bytes, int length)
    {
        // Produces two hex characters per byte and reads only the first length bytes, so length
        // must not exceed bytes.length. The byte is sign-extended to int, but the mask keeps a
        // single nibble: (byte)0xAB gives "ab", in lowercase.
        char[] newChars = new char[length << 1];
        int j = 0;
        for (int i = 0; i < length; i++)
        {
            newChars[j++] = HEX_DIGITS[(bytes[i] >>> 4 & 0xF)];
            newChars[j++] = HEX_DIGITS[(bytes[i] & 0xF)];
        }
        return new String(newChars);
    }

    public static String format(String target, Object... values) {
        int i = 1;
        for (Object value : values) {
            // Placeholders are numbered from 1, e.g. format("${1} of ${2}", 3, 5) gives "3 of 5".
            // Null values become "null", and placeholders with no matching value stay as they are.
            target = target.replace("${" + i + "}", String.valueOf(value));
            i++;
        }
        return target;
    }

    public static boolean match(String str, String pattern) {
        // The pattern is compiled on every call, and matches() requires the whole string to match,
        // not just a part of it.
        final Pattern p = Pattern.compile(pattern);
        final Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isStringWithAnyText(String target) {
        return isStringWithAnyText(target, false);
    }

    public static boolean isStringWithAnyText(String target, boolean trim) {
        if (null == target) {
            return false;
        }
        if (trim) {
            // With trim set, a string of only whitespace counts as empty.
            target = target.trim();
        }
        return target.length() > 0;
    }

    public static String joinFromList(Collection<String> elements, String delimiter) {
        if (null == elements || elements.isEmpty()) {
            return "";
        }
        if (null == delimiter) {
            delimiter = "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String str : elements) {
            // Each element is preceded by the delimiter, and the leading delimiter is cut off
            // afterwards: ["a","b"] with "," builds ",a,b" and returns "a,b".
            buffer.append(delimiter).append(str);
        }
        return buffer.toString().substring(delimiter.length());
    }

    public static String replaceNull(String target) {
        return replaceNull(target, "");
    }

    public static String replaceNull(String target, String replacement) {
        return null == target ? replacement : target;
    }

    /**
     * 邮箱格式验证
     */
    @SuppressWarnings("static-access")
    public static boolean isMail(String str) {
        if (!StringUtil.match(str, PATTERN_TYPE_EMAIL)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 把元格式换成分
     */
    public static String moneyFormatFen(String str){
        // Yuan to fen: "1.5" gives "150". A null or empty input returns "" instead of reaching
        // parseFloat.
        if(str == null || "".equals(str))return "";

        return String.format("%.0f", Float.parseFloat(str) * 100);
    }

    /**
     * 把（分格式）转换成元（ ）
     */
    public static String moneyFormat(String str) {
        // Fen to yuan with two decimals: "150" gives "1.50".
        return String.format("%.2f", Float.parseFloat(str) / 100);
    }

    /**
     * 把分转换成元，保留两位小数
     */
    public static String moneyFormat(int fen) {
        return String.format("%.2f", fen / 100.0F);
    }

    /**
     * 把数字转成金额格式，整数无小数点，如 12
     */
    public static String moneyFormatInt(String str) {

        // Rounds to a whole yuan instead of truncating: "150" becomes 1.5 and prints "2".
        return String.format("%.0f", Float.parseFloat(str) / 100);
    }

    /**
     * 文本格式话日期字符
     */
    public static String formatDate(String date) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing and reformatting with one pattern normalises the text. parse only needs a
            // matching leading part, so trailing text such as a ".0" fraction is dropped. If
            // parsing fails, ".0" is removed from the raw text instead.
            date = format1.format(format1.parse(date));
        } catch (Exception e) {
            date = date.replace(".0", "");
        }
        return date;
    }

    public static String coverStr(String str) {
        if (str.length() < 2) {
            // Pads a one-character string to two, e.g. "7" becomes "07"; an empty string becomes
            // "0".
            return "0" + str;
        }
        return str;
    }

    /**
     * 请假类型转换
     */
    public static String LeaveFomat(String leaveType) {
        // Maps "1", "2" and "3" to "0", "1" and "2"; any other code gives "".
        String str = "";
        if (leaveType.equals("1")) {
            str = "0";
        } else if (leaveType.equals("2")) {
            str = "1";
        } else if (leaveType.equals("3")) {
            str = "2";
        }
        return str;
    }

    /**
     * 消息数显示限制
     */
    public static String catNumLimit(int uncatCount) {
        // Counts above 99 show as "99+"; 99 and below, negatives included, print as they are.
        return uncatCount > 99 ? "99+" : String.valueOf(uncatCount);
    }

    public static String toHexString8(String txt) {

        // The text is read as a decimal int and left-padded with zeros to eight hex digits: "255"
        // becomes "ff", then "000000ff". Results that are already eight digits are returned
        // unchanged.
        txt = Integer.toHexString(Integer.parseInt(txt));
        if (txt.length() < 8) {
            for (int i = txt.length(); i < 8; i++)
                txt = "0" + txt;
        }
        return txt;
    }

    public static String toHexString4(String txt) {

        // Same as toHexString8 but padded to four digits, e.g. "255" gives "00ff".
        txt = Integer.toHexString(Integer.parseInt(txt));
        if (txt.length() < 4) {
            for (int i = txt.length(); i < 4; i++)
                txt = "0" + txt;
        }
        return txt;
    }

    public static String toHexString6(String txt) {

        // Same as toHexString8 but padded to six digits, e.g. "255" gives "0000ff".
        txt = Integer.toHexString(Integer.parseInt(txt));
        if (txt.length() < 6) {
            for (int i = txt.length(); i < 6; i++)
                txt = "0" + txt;
        }
        return txt;
    }

    public static byte[] hexStringToByte(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Upper-casing lets lowercase input match HEX_STRING in toByte. Each pair of characters
        // makes one byte, high nibble first: "0aff" gives {0x0A, (byte)0xFF}. An odd final
        // character is ignored.
        hexString = hexString.toUpperCase();
        int len = hexString.length() / 2;
        byte[] value = new byte[len];
        char[] hexChars = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            value[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return value;
    }

    private static int toByte(char c) {
        // The character's position in HEX_STRING is its nibble value.
        byte b = (byte) HEX_STRING.indexOf(c);
        return b;
    }

    /**
     * byte[]数组转化为HexString字符串表示
     */
    public static final String bytesToHexString(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length);
        String temp;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops negative bytes from printing as eight hex digits. Single
            // digits get a leading 0, so each byte yields exactly two uppercase characters.
            temp = Integer.toHexString(0xFF & data[i]);
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp.toUpperCase());

        }
        return sb.toString();
    }

    /**
     * 米与千米格式转换
     */
    public static String convertRice(int distance) {

        if (distance < 1000) {
            return distance + "m";
        } else {

            // Integer division truncates: 1999 gives "1km".
            return (int) (distance / (1000)) + "km";
        }
    }

    public static String filterImgUrl(String url) {
        if (url != null && url.length() > 0) {
            // Drops the first character, e.g. "/img/a.png" gives "img/a.png"; null or empty input
            // gives "".
            return url.substring(1, url.length());
        } else {
            return "";
        }
    }

    /**
     * 手机号码验证
     */

    public static boolean isMobile(String mobiles) {
        // Matches eleven-digit numbers: one of the listed three-digit prefixes followed by exactly
        // eight digits.
        Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[0-35-9])|(17[035-8])|(18[0-9])|166|198|199|(147))\\d{8}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    public static String handleNameStr(String name) {
        // The longer prefix is checked first because it contains the shorter one; checking the
        // shorter first would leave "中国" at the start.
        if (name.contains("中国黑龙江省哈尔滨市")) {
            return name.replace("中国黑龙江省哈尔滨市", "");
        } else if (name.contains("黑龙江省哈尔滨市")) {
            return name.replace("黑龙江省哈尔滨市", "");
        } else {
            return name;
        }
    }
    public static SpannableStringBuilder getTextHtmlRedColor(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours everything except the first and last character, e.g. only the digits inside
        // "[12]". The text needs at least two characters, or setSpan throws because the end would
        // come before the start.
        spannableStringBuilder.setSpan(redSpan, 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}

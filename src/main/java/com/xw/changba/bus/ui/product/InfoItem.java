package com.xw.changba.bus.ui.product;

/**
 * One key/value row of the order summary. A valueColor of 0 keeps the layout's text color.
 */
class InfoItem {
    public final String key;
    public final CharSequence value;
    public final int valueColor;

    InfoItem(String key, CharSequence value) {
        this(key, value, 0);
    }

    InfoItem(String key, CharSequence value, int valueColor) {
        this.key = key;
        this.value = value;
        this.valueColor = valueColor;
    }
}

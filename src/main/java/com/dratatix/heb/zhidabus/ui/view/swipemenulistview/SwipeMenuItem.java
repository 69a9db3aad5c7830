package com.dratatix.heb.zhidabus.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a swipe menu: a coloured cell of a fixed width with a title.
 */
public class SwipeMenuItem {

    private String title;
    private int titleSize = 16;
    private int titleColor = Color.WHITE;
    private int background;
    private int width;

    /** context is the screen the menu belongs to; resources are resolved by the list view. */
    public SwipeMenuItem(Context context) {
    }

    /** The cell's background, a drawable or colour resource id. */
    public void setBackground(int resId) {
        background = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    /** A colour value (not a resource id). */
    public void setTitleColor(int color) {
        titleColor = color;
    }

    /** In pixels; 0 lets the title decide. */
    public void setWidth(int width) {
        this.width = width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}

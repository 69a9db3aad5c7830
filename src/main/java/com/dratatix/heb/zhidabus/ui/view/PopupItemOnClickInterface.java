/*
 * Callback that MenuPopup uses to report a tapped item by its view id.
 */
package com.dratatix.heb.zhidabus.ui.view;

public interface PopupItemOnClickInterface {
    /**
     * 菜单点击事件
     */
    public void popupItemOnClick(int popupType);
}

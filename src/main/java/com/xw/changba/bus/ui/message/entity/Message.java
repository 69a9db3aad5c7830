package com.xw.changba.bus.ui.message.entity;

import java.io.Serializable;

/**
 * A notice of the message centre (User/getMessageList).
 */
public class Message implements Serializable {

    public String msgTitle;
    public String msgContent;
    /**
     * Epoch milliseconds.
     */
    public long createTime;
}

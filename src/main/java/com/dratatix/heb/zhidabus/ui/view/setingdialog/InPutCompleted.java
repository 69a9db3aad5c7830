package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import java.util.Map;

/**
 * Receives what a setting dialog collected, as String keys and values (for example "tool",
 * "work", "trip", "special", "name", "sex", "job", "phone", "evaluate"). A dialog reports only
 * the keys it sets.
 */
public interface InPutCompleted {

    void onInputComplete(Map dataMap);
}

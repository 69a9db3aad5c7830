/*
 * Watches an activity's window for layout changes and reports the soft keyboard's estimated height
 * and visibility to a callback. Both are inferred from how much of the decor view the visible
 * display frame covers.
 */
package com.dratatix.heb.zhidabus.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Description: 软键盘监听
 */

public class SoftKeyboardUtil {

    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener onSoftKeyboardChangeListener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout pass always reports, because any computed height
            // differs from it.
            int previousKeyboardHeight  = -1;
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // The keyboard height is the part of the decor view not covered by the visible
                // frame. For example, a 2000 px view with a 1200 px frame gives 800.
                int keyboardHeight = height - displayHeight;
                // Only changes are reported, so repeated layouts at the same height do not call
                // the listener again.
                if(previousKeyboardHeight != keyboardHeight){
                    // Visibility uses a ratio rather than the raw height, so a small shrink of the
                    // frame does not count. 1200/2000 = 0.6 is not above 0.8, so the keyboard is
                    // reported visible; 1900/2000 = 0.95 reports it hidden.
                    boolean hide = (double)displayHeight / height >0.8;
                    onSoftKeyboardChangeListener.onSoftKeyBoardChange(keyboardHeight,!hide);
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

}

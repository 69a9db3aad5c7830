/*
 * Callbacks for the left and right buttons of a two-button dialog.
 */
package com.xw.changba.bus.ui.dialog;

import android.view.View;

public interface DialogOnClickListener {
	public void clickLeftButton(View v, BaseDialog dialog);

	public void clickRightButton(View v, BaseDialog dialog);

}

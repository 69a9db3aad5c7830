/*
 * Base for dialog wrappers, giving subclasses a dismiss that skips null or hidden dialogs and
 * dialogs whose owning activity is finishing or destroyed, and swallows any exception from
 * dismiss.
 */
package com.xw.changba.bus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public abstract class BaseDialog {

	public void dismissDialog(Dialog dialog){

		if (null == dialog) {
			return;
		}
		if (!dialog.isShowing()) {
			return;
		}
		// Activity.isDestroyed exists only from API 17, so older versions check isFinishing alone.
		if (Build.VERSION.SDK_INT >= 17) {
			// The dialog's context is unwrapped once to find the activity; a base context that is
			// not an Activity is dismissed without checks.
			Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
					dismissWithExceptionHandling(dialog);
				}
			} else {
				dismissWithExceptionHandling(dialog);
			}
		} else {
			Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (context instanceof Activity) {// 非activity知道的一律
				// dismiss
				if (!((Activity) context).isFinishing()) {
					dismissWithExceptionHandling(dialog);
				}
			} else {
				dismissWithExceptionHandling(dialog);
			}
		}
	}
	public void dismissWithExceptionHandling(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (final Exception e) {
			// Do nothing.
		}
	}
	public abstract void dismiss();
}

/*
 * Shows NormalAlertDialog popups one at a time through a lazily created singleton. The field
 * dialog is the one on screen; a request that arrives while it is showing is built but queued in
 * dialogList instead. dismissDialog closes the current dialog and shows the next queued one, so
 * queued dialogs appear in arrival order. The static variants showAlertDialog1 and
 * showOneBtnDialog1 skip the queue, show at once and hand the dialog back without touching dialog.
 */
package com.xw.changba.bus.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayDeque;

/**
 * 操作弹框管理类
 */
public class DialogManager {
	/**
	 * Queue of waiting dialogs: add puts at the tail and pollFirst takes the head, giving
	 * first-in, first-out order. Though static, it is created in the private constructor, so it
	 * exists only once getInstance has run.
	 */
	private static ArrayDeque<NormalAlertDialog> dialogList;
	/**
	 * The dialog this manager currently shows, or null after a close.
	 */
	private NormalAlertDialog dialog;
	private static DialogManager instance;

	private DialogManager() {
		dialogList = new ArrayDeque<>();
	}

    /**
     * Created on first call; the synchronized block keeps two threads from both creating an
     * instance.
     */
    public static DialogManager getInstance() {
		if (instance == null) {
			synchronized (DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public boolean isShowing() {
		if (dialog != null && dialog.isShow()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 关闭弹框
	 */
	public void dismissDialog() {
		// 关闭当前弹框
		if (dialog != null && dialog.isShow()) {
			dialog.dismiss();
			dialog = null;
		}
		// 显示别的栈顶弹框
		if (dialogList.size() != 0) {
			// The head of the queue is shown with the builder it was made from and becomes
			// current; with an empty queue, dialog is left as it was.
			dialog = dialogList.pollFirst();
			dialog.show(dialog.getmBuilder());
		}
	}

	/**
	 * Only closes and clears the current dialog; it shows nothing, ignores context and leaves the
	 * queue untouched.
	 */
	public void showProgressBarDialog(Context context) {
		if (dialog != null && dialog.isShow()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showAlertDialog(Context context, String msg, boolean iscancle, DialogOnClickListener onclickLisenter) {
		showAlertDialog(context, msg, iscancle, onclickLisenter, null);
	}

	public void showAlertDialog(Context context, String msg, String msg1, boolean iscancle, DialogOnClickListener onclickLisenter) {
		showAlertDialog(context, msg, msg1, iscancle, onclickLisenter, null);
	}

	public void showAlertDialog(Context context, String msg, boolean iscancle, DialogOnClickListener onclickLisenter, DialogInterface.OnCancelListener cancelListener) {
		NormalAlertDialog.Builder build = new NormalAlertDialog.Builder(context);
		build.setCanceledOnTouchOutside(iscancle);
		build.setContentText(msg);
		build.setTitleVisible(true);
		build.setOnclickListener(onclickLisenter);
		build.setOnCancelListener(cancelListener);
		// A dialog that exists but is no longer showing counts as free, so the new one replaces
		// it; otherwise the new one waits in the queue.
		if (dialog == null || (dialog != null && !dialog.isShow())) {
			dialog = new NormalAlertDialog(build);
			dialog.show(build);
		} else {
			NormalAlertDialog mDialog = new NormalAlertDialog(build);
			dialogList.add(mDialog);
		}
	}

	/**
	 * Two-line variant: adds a second content line and passes 0.26f to setHeight.
	 */
	public void showAlertDialog(Context context, String msg,String msg1, boolean iscancle, DialogOnClickListener onclickLisenter, DialogInterface.OnCancelListener cancelListener) {

		NormalAlertDialog.Builder build = new NormalAlertDialog.Builder(context);

		build.setCanceledOnTouchOutside(iscancle);
		build.setContentText(msg);
		build.setContentText1(msg1);
		build.setTitleVisible(true);
		build.setOnclickListener(onclickLisenter);
		build.setOnCancelListener(cancelListener);
		build.setHeight(0.26f);
		if (dialog == null || (dialog != null && !dialog.isShow())) {
			dialog = new NormalAlertDialog(build);
			dialog.show(build);
		} else {
			NormalAlertDialog mDialog = new NormalAlertDialog(build);
			dialogList.add(mDialog);
		}
	}

	/**
	 * Resolves the string resource and delegates, so this dialog has no cancel listener.
	 */
	public void showAlertDialog(Context context, int msgId, boolean iscancle, DialogOnClickListener onclickLisenter) {
		showAlertDialog(context, context.getResources().getString(msgId), iscancle, onclickLisenter);
	}

	/**
	 * Uses the caller's builder; when free it shows build.build(), but when busy it queues a
	 * NormalAlertDialog made from the same builder.
	 */
	public void showAlertDialog(NormalAlertDialog.Builder build, boolean iscancle, DialogOnClickListener onclickLisenter) {
		build.setCanceledOnTouchOutside(iscancle);
		build.setTitleVisible(true);
		build.setOnclickListener(onclickLisenter);

		if (dialog == null || (dialog != null && !dialog.isShow())) {
			dialog = build.build();
			dialog.show(build);
		} else {
			NormalAlertDialog mDialog = new NormalAlertDialog(build);
			dialogList.add(mDialog);
		}
	}

	/**
	 * Shows at once even if another dialog is up; the returned dialog is not tracked, so
	 * dismissDialog will not close it.
	 */
	public static NormalAlertDialog showAlertDialog1(NormalAlertDialog.Builder build, boolean iscancle, DialogOnClickListener onclickLisenter) {
		build.setCanceledOnTouchOutside(iscancle);
		build.setTitleVisible(true);
		build.setOnclickListener(onclickLisenter);
		NormalAlertDialog dialog = build.build();
		dialog.show(build);
		return dialog;
	}

	/**
	 * Single-button mode: the listener gets clicks on the one button labeled btnString.
	 */
	public void showOneBtnDialog(Context mcontext, String msg, String btnString, boolean iscancle, View.OnClickListener listener) {
		NormalAlertDialog.Builder build = new NormalAlertDialog.Builder(mcontext);
		build.setCanceledOnTouchOutside(iscancle);
		build.setSingleMode(true);
		build.setContentText(msg);
		build.setTitleVisible(true);
		build.setSingleButtonText(btnString);
		build.setSingleListener(listener);

		if (dialog == null || (dialog != null && !dialog.isShow())) {
			dialog = new NormalAlertDialog(build);
			dialog.show(build);
		} else {
			NormalAlertDialog mDialog = new NormalAlertDialog(build);
			dialogList.add(mDialog);
		}
	}

	public static NormalAlertDialog showOneBtnDialog1(Context mcontext, String msg, String btnString, boolean iscancle, View.OnClickListener listener) {
		NormalAlertDialog.Builder build = new NormalAlertDialog.Builder(mcontext);
		build.setCanceledOnTouchOutside(iscancle);
		build.setSingleMode(true);
		build.setContentText(msg);
		build.setTitleVisible(true);
		build.setSingleButtonText(btnString);
		build.setSingleListener(listener);
		NormalAlertDialog dialog = new NormalAlertDialog(build);
		dialog.show(build);
		return dialog;
	}

	/**
	 * Unlike the other single-button overload, keeps whatever content and button text the builder
	 * already holds.
	 */
	public void showOneBtnDialog(NormalAlertDialog.Builder build, boolean iscancle, View.OnClickListener listener) {
		build.setCanceledOnTouchOutside(iscancle);
		build.setTitleVisible(true);
		build.setSingleMode(true);
		build.setSingleListener(listener);

		if (dialog == null || (dialog != null && !dialog.isShow())) {
			dialog = new NormalAlertDialog(build);
			dialog.show(build);
		} else {
			NormalAlertDialog mDialog = new NormalAlertDialog(build);
			dialogList.add(mDialog);
		}
	}


    /**
     * Returns early if context is a finishing Activity; otherwise it acts as dismissDialog,
     * closing the current dialog and promoting the next queued one. parent, x and y are not used.
     */
    public void displayDialog(Context context, View parent, int x, int y) {

        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            if (finishing) {
                return;
            }
        }

        dismissDialog();
    }

    /**
     * Same body as displayDialog.
     */
    public void displayDialogNoneAnim(Context context, View parent, int x, int y) {

        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            if (finishing) {
                return;
            }
        }

        dismissDialog();
    }
}

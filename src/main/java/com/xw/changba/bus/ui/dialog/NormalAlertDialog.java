/*
 * Builds an alert entirely in code from a Builder's fields each time it is shown. The layout is
 * vertical: an optional title, the content text, an optional second line, then a row of one or two
 * buttons of equal width. show(builder) dismisses any dialog still on screen, creates a fresh one
 * and sizes its window to 80% of the screen width. A button click goes to the builder's listener
 * when one is set and otherwise dismisses the dialog. The builder passed to show is the one used,
 * not necessarily the one given to the constructor.
 */
package com.xw.changba.bus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, one or two lines of content and either two buttons (left, right) or a
 * single button. Everything it shows is set on its Builder.
 */
public class NormalAlertDialog extends BaseDialog {
	private final Builder mBuilder;
	private Dialog dialog;

	public NormalAlertDialog(Builder builder) {
		mBuilder = builder;
	}

	public Builder getmBuilder() {
		return mBuilder;
	}

	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Builds the dialog from the given builder's current settings and shows it.
	 */
	public void show(Builder builder) {
		// Dismissing the previous dialog first stops repeated show calls from stacking windows.
		// The field is then replaced, so only the newest dialog can be dismissed later.
		if (isShow()) {
			dialog.dismiss();
		}
		dialog = create(builder);
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			// E.g. a 1080 x 1920 screen with height 0.5 gets an 864 x 960 window; height 0 keeps
			// the width at 864 and wraps the content.
			DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
			window.setLayout((int) (dm.widthPixels * 0.8f), builder.height > 0
					? (int) (dm.heightPixels * builder.height) : ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void dismiss() {
		// dialog is null until the first show.
		dismissDialog(dialog);
	}

	private Dialog create(final Builder b) {
		Context context = b.context;
		final Dialog d = new Dialog(context);
		// Called before setContentView, since Android accepts window features only before content
		// is added.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
		d.setOnCancelListener(b.onCancelListener);
		if (d.getWindow() != null) {
			d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
		// 16dp in pixels, e.g. 48 at density 3.0, used around the content and above the buttons.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		// titleVisible defaults to false, so the default title text shows only after
		// setTitleVisible(true).
		if (b.titleVisible) {
			TextView title = text(context, b.titleText, 18);
			title.setTextColor(Color.BLACK);
			root.addView(title);
		}
		// The main content is always added, even when empty. The second line is added only when it
		// is non-empty.
		root.addView(text(context, b.contentText, 16));
		if (!TextUtils.isEmpty(b.contentText1)) {
			root.addView(text(context, b.contentText1, 14));
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, pad, 0, 0);
		// singleMode gives one button wired to singleListener. Otherwise both buttons go to
		// onclickListener, which receives this dialog so it can dismiss it.
		if (b.singleMode) {
			buttons.addView(button(context, b.singleButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (b.singleListener != null) {
						b.singleListener.onClick(v);
					} else {
						dismiss();
					}
				}
			}));
		} else {
			buttons.addView(button(context, b.leftButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (b.onclickListener != null) {
						b.onclickListener.clickLeftButton(v, NormalAlertDialog.this);
					} else {
						dismiss();
					}
				}
			}));
			buttons.addView(button(context, b.rightButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (b.onclickListener != null) {
						b.onclickListener.clickRightButton(v, NormalAlertDialog.this);
					} else {
						dismiss();
					}
				}
			}));
		}
		root.addView(buttons);
		d.setContentView(root);
		return d;
	}

	private static TextView text(Context context, String text, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		// This padding is in raw pixels, not dp.
		tv.setPadding(0, 8, 0, 8);
		return tv;
	}

	private static Button button(Context context, String text, View.OnClickListener l) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(l);
		// Width 0 with weight 1 splits the row evenly among the buttons.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * The setters return void, so calls cannot be chained. Fields are read when show runs, so a
	 * change made after build still affects the next show.
	 */
	public static class Builder {
		private final Context context;
		private String titleText = "提示";
		private boolean titleVisible;
		private String contentText = "";
		private String contentText1;
		private String leftButtonText = "取消";
		private String rightButtonText = "确定";
		private String singleButtonText = "确定";
		private boolean singleMode;
		private boolean canceledOnTouchOutside = true;
		/** Share of the screen height, 0 for wrap content. */
		private float height;
		private DialogOnClickListener onclickListener;
		private View.OnClickListener singleListener;
		private DialogInterface.OnCancelListener onCancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public NormalAlertDialog build() {
			return new NormalAlertDialog(this);
		}

		public void setTitleVisible(boolean titleVisible) {
			this.titleVisible = titleVisible;
		}

		public void setContentText(String contentText) {
			this.contentText = contentText;
		}

		public void setContentText1(String contentText1) {
			this.contentText1 = contentText1;
		}

		public void setLeftButtonText(String leftButtonText) {
			this.leftButtonText = leftButtonText;
		}

		public void setRightButtonText(String rightButtonText) {
			this.rightButtonText = rightButtonText;
		}

		public void setSingleButtonText(String singleButtonText) {
			this.singleButtonText = singleButtonText;
		}

		public void setSingleMode(boolean singleMode) {
			this.singleMode = singleMode;
		}

		public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
		}

		public void setHeight(float height) {
			this.height = height;
		}

		public void setOnclickListener(DialogOnClickListener onclickListener) {
			this.onclickListener = onclickListener;
		}

		public void setSingleListener(View.OnClickListener singleListener) {
			this.singleListener = singleListener;
		}

		public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
		}
	}
}

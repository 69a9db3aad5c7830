package com.torrelio.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrelio.pickerview.R;

/**
 * A bottom panel over a dimmed overlay, added to the activity's content view while showing.
 * Subclasses inflate their picker into contentContainer. The context must be an Activity.
 */
public class BasePickerView {
	private static final long DURATION = 300;
	private final ViewGroup decorView;
	private final FrameLayout rootView;
	protected final FrameLayout contentContainer;
	private AnimationListener animationListener;

	public BasePickerView(Context context) {
		decorView = ((Activity) context).findViewById(android.R.id.content);
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(context.getResources().getColor(R.color.bgColor_overlay));
		// Swallows touches so the screen below gets none while the picker shows.
		rootView.setClickable(true);
		contentContainer = new FrameLayout(context);
		contentContainer.setBackgroundColor(Color.WHITE);
		contentContainer.setClickable(true);
		rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public View findViewById(int id) {
		return contentContainer.findViewById(id);
	}

	public void setAnimationListener(AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	/**
	 * A cancelable picker is dismissed by a tap on the overlay outside the panel.
	 */
	public void setCancelable(boolean cancelable) {
		rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : null);
		rootView.setClickable(true);
	}

	public boolean isShowing() {
		return rootView.getParent() != null;
	}

	/**
	 * Adds the picker and slides the panel up from the bottom edge.
	 */
	public void show() {
		if (isShowing()) {
			return;
		}
		decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentContainer.setTranslationY(decorView.getHeight());
		contentContainer.animate().translationY(0).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				notifyEnd(true);
			}
		}).start();
	}

	/**
	 * Removes the picker at once.
	 */
	public void dismiss() {
		dismiss(false);
	}

	/**
	 * With animated true the panel first slides down, and the picker is removed when that ends.
	 */
	public void dismiss(boolean animated) {
		if (!isShowing()) {
			return;
		}
		contentContainer.animate().cancel();
		if (!animated) {
			remove();
			return;
		}
		contentContainer.animate().translationY(contentContainer.getHeight()).setDuration(DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						remove();
					}
				}).start();
	}

	private void remove() {
		decorView.removeView(rootView);
		contentContainer.setTranslationY(0);
		notifyEnd(false);
	}

	private void notifyEnd(boolean isShow) {
		if (animationListener != null) {
			animationListener.onAnimationEnd(isShow);
		}
	}
}

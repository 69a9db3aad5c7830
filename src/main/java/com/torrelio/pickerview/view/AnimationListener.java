package com.torrelio.pickerview.view;

/**
 * Told when the picker's show (isShow true) or dismiss (isShow false) animation has ended.
 */
public interface AnimationListener {
	void onAnimationEnd(boolean isShow);
}

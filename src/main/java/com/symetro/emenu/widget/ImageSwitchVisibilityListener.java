/*
 * An animation listener that holds autoSwitchAllowed false for the span of an animation and sets
 * it back to true when the animation finishes; repeats leave it unchanged.
 */
package com.symetro.emenu.widget;

import android.view.animation.Animation;

final class ImageSwitchVisibilityListener implements Animation.AnimationListener {

	final ImageSwitchView view;

	ImageSwitchVisibilityListener(ImageSwitchView view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.autoSwitchAllowed = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.autoSwitchAllowed = true;
	}
}

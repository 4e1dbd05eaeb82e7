/*
 * An animation listener that keeps switchEnabled false from the start of a switch animation until
 * its end, when it becomes true again; repeats change nothing.
 */
package com.symetro.emenu.widget;

import android.view.animation.Animation;

final class ImageSwitchStartEndListener implements Animation.AnimationListener {

	final ImageSwitchView view;

	ImageSwitchStartEndListener(ImageSwitchView view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.switchEnabled = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.switchEnabled = true;
	}
}

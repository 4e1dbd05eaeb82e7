/*
 * Reads a press and release on the picture area as a swipe or a tap by comparing raw X positions,
 * and returns false so the view still receives the events.
 */
package com.symetro.emenu.std;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class IntroduceSwipeTouchListener implements OnTouchListener {
	final IntroduceActivity activity;

	IntroduceSwipeTouchListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int type = event.getAction();
		final float position = event.getRawX();

		switch (type) {
		case MotionEvent.ACTION_DOWN:
			// The ratio field holds the X position of the press so that ACTION_UP can measure the
			// horizontal travel.
			activity.ratio = position;
			break;
		case MotionEvent.ACTION_UP:
			// Example: a press at 300 and a release at 200 give an offset of -100, which shows the
			// next picture.
			float offset = position - activity.ratio;

			// a horizontal swipe changes the picture, a tap toggles auto play
			if (offset > 50) {
				activity.imageSwitcher.showPrevious();
			} else if (offset < -50) {
				activity.imageSwitcher.showNext();
			} else {
				if (activity.imageSwitcher.isAutoPlaying()) {
					activity.imageSwitcher.pauseAutoPlay();
				} else {
					activity.imageSwitcher.startAutoPlay(2000L);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

}

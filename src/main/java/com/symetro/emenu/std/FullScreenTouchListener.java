/*
 * Passes every touch event to the activity's gesture detector and returns false, so the touched
 * view still handles the event itself.
 */
package com.symetro.emenu.std;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class FullScreenTouchListener implements OnTouchListener {
	final FullScreenPageActivity activity;

	FullScreenTouchListener(FullScreenPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}

}

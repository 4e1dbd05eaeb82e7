/*
 * Calls IntroduceActivity.togglePlayback on each click and leaves the play-or-pause decision to
 * the activity.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.View.OnClickListener;

final class IntroduceReplayListener implements OnClickListener {
	final IntroduceActivity activity;

	IntroduceReplayListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		IntroduceActivity.togglePlayback(activity);
	}

}

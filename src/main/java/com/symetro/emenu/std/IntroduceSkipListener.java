/*
 * Leaves the introduction for MainActivity. It pauses the picture auto play if it is running,
 * starts the main screen, finishes this activity and replaces the default transition with a fade.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class IntroduceSkipListener implements OnClickListener {
	final IntroduceActivity activity;

	IntroduceSkipListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.imageSwitcher.isAutoPlaying()) {
			activity.imageSwitcher.pauseAutoPlay();
		}
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}

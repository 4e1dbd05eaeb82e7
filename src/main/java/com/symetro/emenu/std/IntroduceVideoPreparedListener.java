/*
 * Forwards the media player's prepared event to IntroduceActivity.setPrepared; the player argument
 * itself is not used.
 */
package com.symetro.emenu.std;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class IntroduceVideoPreparedListener implements OnPreparedListener {
	final IntroduceActivity activity;

	IntroduceVideoPreparedListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		IntroduceActivity.setPrepared(activity);
	}

}

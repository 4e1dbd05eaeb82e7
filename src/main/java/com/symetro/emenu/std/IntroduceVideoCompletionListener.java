/*
 * When playback ends, resets the player, prepares it again through the activity and shows the play
 * icon; nothing happens if the player has already been set to null.
 */
package com.symetro.emenu.std;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

final class IntroduceVideoCompletionListener implements OnCompletionListener {
	final IntroduceActivity activity;

	IntroduceVideoCompletionListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.reset();
			IntroduceActivity.preparePlayer(activity);
			activity.playIcon.setVisibility(View.VISIBLE);
		}
	}

}

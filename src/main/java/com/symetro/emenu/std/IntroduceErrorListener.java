/*
 * On a playback error, it releases the player through clearMediaPlayer, hides the video and play
 * icon, and shows an invalid-file message; returning false lets MediaPlayer also call its
 * completion listener.
 */
package com.symetro.emenu.std;

import android.media.MediaPlayer;
import android.view.View;

final class IntroduceErrorListener implements MediaPlayer.OnErrorListener {
	final IntroduceActivity activity;
	IntroduceErrorListener(IntroduceActivity activity){
		this.activity = activity;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		IntroduceActivity.clearMediaPlayer(activity);
		activity.videoView.setVisibility(View.GONE);
		activity.playIcon.setVisibility(View.GONE);
		activity.errorText.setVisibility(View.VISIBLE);
		activity.errorText.setText(R.string.lbl_intro_file_invalid);
		return false;
	}
}

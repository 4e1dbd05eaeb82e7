package com.symetro.emenu.std;

import android.view.SurfaceHolder;

/**
 * Ties playback to the surface lifetime. Playback starts through preparePlayer once the surface
 * exists, and the player is released when the surface is destroyed.
 */
final class IntroduceSurfaceCallback implements SurfaceHolder.Callback {
	final IntroduceActivity activity;
	IntroduceSurfaceCallback(IntroduceActivity activity){
		this.activity = activity;
	}
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override 
	public final void surfaceCreated(SurfaceHolder holder) {
		IntroduceActivity.preparePlayer(activity);
		 
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if(null != activity.mediaPlayer){
			activity.mediaPlayer.release();
		}
	}
}

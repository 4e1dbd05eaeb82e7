/*
 * Posts each snapped gallery page to the activity's scroll handler, so that MainPageSelectRunnable
 * applies it later on that handler's thread.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.SurfaceGallery.OnPageListener;

final class MainPictureSwitchListener implements OnPageListener {
	final MainActivity activity;

	MainPictureSwitchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSnapped(int page) {
		activity.scrollHandler.post(new MainPageSelectRunnable(this, page));
	}
}

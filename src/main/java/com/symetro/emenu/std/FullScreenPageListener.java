/*
 * Posts a SeatSelectRunnable to the activity's handler when the gallery snaps to a page other than
 * the activity's current index, and ignores snaps to the current page.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.SurfaceGallery;

final class FullScreenPageListener implements SurfaceGallery.OnPageListener {
  
	final FullScreenPageActivity activity;
	
	FullScreenPageListener(FullScreenPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageSnapped(int page) {
		if (!(activity.currentIndex != page)) {
			return;
		}

		activity.handler.post(new SeatSelectRunnable(this, page));
	}

}

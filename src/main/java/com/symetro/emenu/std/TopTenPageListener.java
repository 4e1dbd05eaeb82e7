/*
 * When the gallery snaps to a new page, it records the page as selectedIndex at once and posts
 * TopTenPageRunnable to show that page's goods.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.SurfaceGallery;

final class TopTenPageListener implements SurfaceGallery.OnPageListener
{
	final TopTenActivity activity;
	
	TopTenPageListener(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onPageSnapped(int page)
	{
		// Snapping to the already selected page posts nothing.
		if(activity.selectedIndex != page){
			activity.selectedIndex = page;
			activity.handler.post(new TopTenPageRunnable(this, page));
		}
	}
}

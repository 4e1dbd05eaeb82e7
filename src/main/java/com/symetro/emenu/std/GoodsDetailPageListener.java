/*
 * When the goods detail gallery snaps to a page, it clears the pending order item and posts a
 * GoodsDetailPageRunnable to the UI handler, which records the page and refreshes the data.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.SurfaceGallery;

final class GoodsDetailPageListener implements SurfaceGallery.OnPageListener
{
	final GoodsDetailActivity activity;
	
	GoodsDetailPageListener(GoodsDetailActivity a) {activity = a;}
	
	@Override
	public final void onPageSnapped(int page)
	{
		// Acts on a page change, and also on any snap while position is 0; for example, snapping
		// to page 0 at position 0 still refreshes.
		if(activity.position != page || activity.position == 0){
			System.out.println("pageToPreScroll before post----page:" + page);
			System.out.println("pageToPreScroll before post----position:" + activity.position);
			
			activity.orderItem = null;
			
			// 加锁
			synchronized(GoodsDetailActivity.LOCK){
				// position changes only inside the posted runnable, so a second snap before it
				// runs compares against the old position.
				activity.uiHandler.post(new GoodsDetailPageRunnable(this, page));
			}
		}
	}
}

/*
 * Fills only the gallery bitmap slots that are still empty for a page: current, then previous when
 * page is above 0, then next when page is below pageCount - 1; filled slots are not reloaded.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadFillIfEmptyTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadFillIfEmptyTask(SurfaceGallery gallery, int page) {
		this.gallery = gallery;
		this.page = page;
	}
	
	@Override
	public final void run() {
		Log.d("SurfaceGallery", "setToPage " + this.page);
		synchronized (this) {
			if (gallery.currentBitmap == null) {
				// 抓取当前图
				gallery.currentBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page)
				);
			}
			
			// Example: page 0 with prevBitmap null loads nothing here, since there is no page -1.
			if (gallery.prevBitmap == null &&
					this.page > 0) {
				// 抓取前图
				gallery.prevBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page - 1)
				);
			}
			if (gallery.nextBitmap == null &&
					this.page < gallery.pageCount - 1) {
				// 抓取后图
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

/*
 * Loads the bitmaps around a gallery page as a Runnable: the current page always, the previous
 * page when page is above 0, and the next page when page is below pageCount - 1.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadCurrentFirstTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadCurrentFirstTask(SurfaceGallery gallery, int page) {
		this.gallery = gallery;
		this.page = page;
	}
	
	@Override
	public final void run() {
		Log.d("SurfaceGallery", "setToPage " + this.page);
		synchronized (this) {
			// 抓取当前图
			gallery.currentBitmap = gallery.loadBitmap(
					gallery.adapter.getPagePath(this.page)
			);
			
			// 抓取前图
			if (this.page > 0) {
				gallery.prevBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page - 1)
				);
			}
			// 抓取后图
			if (this.page < gallery.pageCount - 1) {
				// At page pageCount - 1 this branch is skipped and nextBitmap keeps its previous
				// value.
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

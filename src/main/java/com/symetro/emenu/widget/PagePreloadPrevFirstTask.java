/*
 * Loads the previous gallery bitmap only when it is empty, while always reloading the current
 * bitmap and, when a next page exists, the next one.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadPrevFirstTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadPrevFirstTask(SurfaceGallery gallery, int page) {
		this.gallery = gallery;
		this.page = page;
	}
	
	@Override
	public final void run() {
		Log.d("SurfaceGallery", "setToPage " + this.page);
		synchronized (this) {
			// The page > 0 test keeps page - 1 from being requested at the first page.
			if (gallery.prevBitmap == null && this.page > 0) {
				// 抓取前图
				gallery.prevBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page - 1)
				);
			}
			// 抓取当前图
			gallery.currentBitmap = gallery.loadBitmap(
					gallery.adapter.getPagePath(this.page)
			);
			
			// Example: with pageCount 5, page 3 loads page 4 as next, but page 4 loads no next
			// bitmap.
			if (this.page + 1 < gallery.pageCount) {
				// 抓取后图
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

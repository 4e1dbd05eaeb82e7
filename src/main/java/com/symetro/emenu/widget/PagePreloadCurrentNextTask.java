/*
 * Reloads the current and previous gallery bitmaps for a page, and loads the next one only while
 * nextBitmap is empty, so a next bitmap already preloaded is kept.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadCurrentNextTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadCurrentNextTask(SurfaceGallery gallery, int page) {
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
			
			if (this.page - 1 >= 0) {
				// 抓取前图
				gallery.prevBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page - 1)
				);
			}
			// 抓取后图
			if (gallery.nextBitmap == null) {
				// With page 2, this loads page 3 only when nextBitmap is null.
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

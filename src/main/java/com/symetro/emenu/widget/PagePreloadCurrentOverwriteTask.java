/*
 * Overwrites the gallery's current bitmap for the given page and, within the page range, its
 * previous and next bitmaps in one pass.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadCurrentOverwriteTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadCurrentOverwriteTask(SurfaceGallery gallery, int page) {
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
				// With pageCount 3 and page 2, only pages 2 and 1 are loaded and nextBitmap is
				// left as it was.
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

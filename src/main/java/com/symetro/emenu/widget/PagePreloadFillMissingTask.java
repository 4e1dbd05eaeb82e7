package com.symetro.emenu.widget;

import android.util.Log;

final class PagePreloadFillMissingTask implements Runnable {
	final SurfaceGallery gallery;
	final int page;
	
	PagePreloadFillMissingTask(SurfaceGallery gallery, int page) {
		this.gallery = gallery;
		this.page = page;
	}
	
	@Override
	public final void run() {
		Log.d("SurfaceGallery", "setToPage " + this.page);
		synchronized (this) {
			// 抓取前图
			gallery.prevBitmap = this.page > 0 ? gallery.loadBitmap(
					gallery.adapter.getPagePath(this.page - 1)
			) : null;
			// The previous bitmap is always reloaded. Current and next are loaded only while
			// empty. page - 1 is requested only when page is above 0.
			if (gallery.currentBitmap == null) {
				// 抓取当前图
				gallery.currentBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page)
				);
			}
			// 抓取后图
			if (gallery.nextBitmap == null) {
				gallery.nextBitmap = gallery.loadBitmap(
						gallery.adapter.getPagePath(this.page + 1)
				);
			}
		}
	}
}

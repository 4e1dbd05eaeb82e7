/*
 * Prepares bitmaps around a fixed page: the previous and current bitmaps load only when their
 * fields are null, while the next page's bitmap is always reloaded, replacing whatever nextBitmap
 * held.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class SurfaceGallerySetPageRunnable implements Runnable {

	final SurfaceGallery gallery;
	final int page;

	SurfaceGallerySetPageRunnable(SurfaceGallery gallery, int page) {
		this.gallery = gallery;
		this.page = page;
	}

	@Override
	public void run() {
		Log.d("SurfaceGallery", "setToPage " + page);
		synchronized (this) {
			if (gallery.prevBitmap == null) {
				gallery.prevBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(page - 1));
			}
			if (gallery.currentBitmap == null) {
				gallery.currentBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(page));
			}
			gallery.nextBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(page + 1));
		}
	}
}

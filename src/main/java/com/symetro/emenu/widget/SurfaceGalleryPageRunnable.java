/*
 * Fills in the previous and current bitmaps for a fixed page, loading each only if its field is
 * still null; nextBitmap is never touched.
 */
package com.symetro.emenu.widget;

import android.util.Log;

final class SurfaceGalleryPageRunnable implements Runnable {

	final SurfaceGallery gallery;
	final int page;

	SurfaceGalleryPageRunnable(SurfaceGallery gallery, int page) {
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
		}
	}
}

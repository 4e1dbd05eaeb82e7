/*
 * Preloads the gallery's next bitmap from the page after currentPage, read when the task runs
 * rather than when it is created.
 */
package com.symetro.emenu.widget;

final class PreloadNextPageTask implements Runnable {
	final SurfaceGallery gallery;
	
	PreloadNextPageTask(SurfaceGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final void run() {
		gallery.nextBitmap = gallery.loadBitmap(
				gallery.adapter.getPagePath(gallery.currentPage + 1)
		);
	}
}

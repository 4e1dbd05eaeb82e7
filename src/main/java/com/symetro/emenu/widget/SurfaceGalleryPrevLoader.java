/*
 * Reloads only prevBitmap, for the page just before currentPage as it reads when run.
 */
package com.symetro.emenu.widget;

final class SurfaceGalleryPrevLoader implements Runnable {

	final SurfaceGallery gallery;

	SurfaceGalleryPrevLoader(SurfaceGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.prevBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(gallery.currentPage - 1));
	}
}

/*
 * Loads the bitmaps for the pages before and after currentPage into prevBitmap and nextBitmap,
 * using currentPage as it reads when the runnable runs.
 */
package com.symetro.emenu.widget;

final class SurfaceGalleryNeighborLoader implements Runnable {

	final SurfaceGallery gallery;

	SurfaceGalleryNeighborLoader(SurfaceGallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.prevBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(gallery.currentPage - 1));
		gallery.nextBitmap = gallery.loadBitmap(gallery.adapter.getPagePath(gallery.currentPage + 1));
	}
}

package com.symetro.emenu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScaleGalleryDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final ScaleGallery gallery;

	ScaleGalleryDoubleTapListener(ScaleGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		gallery.initSurface();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Runs for each event of the second tap, so initSurface can run several times per
		// double tap.
		gallery.initSurface();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}

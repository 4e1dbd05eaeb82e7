package com.symetro.emenu.std;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 屏幕双击事件处理
 *
 */
final class GoodsDetailGestureListener2 implements GestureDetector.OnDoubleTapListener {

    /**
     * Returning false from every callback leaves each tap unconsumed, so the events go on to other
     * handling.
     */
    final GoodsDetailActivity activity;

    GoodsDetailGestureListener2(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}

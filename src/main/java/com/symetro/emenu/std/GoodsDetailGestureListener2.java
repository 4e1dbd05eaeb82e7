package com.symetro.emenu.std;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 屏幕双击事件处理
 *
 */
final class GoodsDetailGestureListener2 implements GestureDetector.OnDoubleTapListener {

    /**
     * The double-tap callbacks return false, so those events go on to other handling.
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

	/**
	 * A single tap on the picture opens it full screen; the result (request 20) comes back to
	 * onActivityResult.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Intent intent = new Intent(activity, FullScreenPageActivity.class);
		intent.putExtra("single", activity.single || activity.fromOrder);
		intent.putExtra("goodsId", activity.goods.getCode());
		intent.putExtra("position", activity.position);
		activity.startActivityForResult(intent, 20);
		return true;
	}
}

/*
 * Forwards every touch on a goods detail view to the activity's gesture detector. It returns
 * false, so the view still handles the event itself.
 */
package com.symetro.emenu.std;

import android.view.MotionEvent;
import android.view.View;

final class GoodsDetailTouchListener implements View.OnTouchListener
{
	final GoodsDetailActivity activity;
	
	GoodsDetailTouchListener(GoodsDetailActivity a) {activity = a;}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
		{activity.gestureDetector.onTouchEvent(event); return false;}
}

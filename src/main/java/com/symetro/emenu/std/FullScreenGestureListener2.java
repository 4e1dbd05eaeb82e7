/*
 * A gesture listener for FullScreenPageActivity that reacts to nothing: each boolean callback
 * returns false and the others have empty bodies.
 */
package com.symetro.emenu.std;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FullScreenGestureListener2 implements GestureDetector.OnGestureListener
{
	final FullScreenPageActivity activity;
	
	FullScreenGestureListener2(FullScreenPageActivity a) {activity = a;} 

	/**
	 * Because onDown returns false, GestureDetector.onTouchEvent reports the down event as
	 * unhandled.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {return false;}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{return false;}
	
	@Override
	public final void onLongPress(MotionEvent e) {}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{return false;}
	
	@Override
	public final void onShowPress(MotionEvent e) {}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
		{return false;}
}

/*
 * Takes over touch events on a pager to zoom and pan the image of the current page by changing
 * that image view's matrix. This happens only when scaling is enabled and the pager rests exactly
 * on a page. Once two fingers touch, a two-finger move scales the matrix that was saved when the
 * second finger went down, about the fingers' midpoint, up to a cap of 2x. A one-finger move
 * translates the saved matrix, clamped so the image edges do not move inside the view. On release,
 * a scale below the initial one restores the initial matrix, and otherwise the image is shifted
 * back to cover the view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Pager view that lets the image of the current page be zoomed with two fingers
 * and panned with one finger while zoomed.
 */
public class ScalePagerView extends PagerView {

	/**
	 * Nine android.graphics.Matrix entries: index 0 and 4 are the x and y scale, and 2 and 5 are
	 * the x and y translation.
	 */
	private float[] currentValues;
	/**
	 * Baseline matrix entries; on release, a scale below the scale stored here restores this
	 * matrix.
	 */
	private float[] initialValues;
	private Matrix imageMatrix;
	private float startScale;

	private ImageView imageView=null;
	
	/**
	 * Matrix saved at the start of a gesture
	 */
	private Matrix savedMatrix=null;
	
	/**
	 * Touch-down point of a one-finger drag
	 */
	private PointF startPoint=new PointF();
	
	/**
	 * Midpoint between the two fingers of a scale gesture
	 */
	private PointF midPoint=new PointF();
	
	/**
	 * Finger distance at the start of a scale gesture
	 */
	private float startDistance=1f;
	
	/**
	 * While false, onTouchEvent passes every event straight to the pager.
	 */
	private boolean scaleEnabled = false;
	
	/**
	 * Size of the image view
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	
	public ScalePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Distance between the first two pointers.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Needs two pointers; both callers run only on multi-pointer events.
		return FloatMath.sqrt((x * x + y * y));
	}
	
	/**
	 * Set by the first multi-pointer event and kept until a reset or an edge drag clears it; while
	 * set, single-finger events are handled here instead of paging.
	 */
	private boolean touchActive = false;
	
	/**
	 * Set on release after a drag hit the left or right edge, so the next drag past that edge
	 * hands control back to the pager.
	 */
	private boolean bouncePending = false;
	private boolean atLeftEdge = false;
	private boolean atRightEdge = false;
	/**
	 * Set while a pinch is held at the 2x cap; a release that leaves fingers down then skips
	 * recentering.
	 */
	private boolean maxScaleReached = false;
	
	private ScaleActionListener scaleListener = null;


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scaleEnabled){
			Log.d("ScalePagerView", "scale func is disabled!");
			return super.onTouchEvent(event);
		}

		// Zoom starts only at an exact page offset; for example, page 2 with width 800 needs
		// scrollX 1600.
		if (getCurrentPage()*getWidth()!=getScrollX())
		{
			return super.onTouchEvent(event);
		}

		// a single pointer is only handled here once a scale gesture has started
		if (!touchActive&&(event.getPointerCount()<=1)){
			return super.onTouchEvent(event);
		}
		

		float x1 = event.getX(0);
		float y1 = event.getY(0);
		
		float x2 = 0;
		float y2 = 0;
		if (event.getPointerCount()>1){
			x2 = event.getX(1);
			y2 = event.getY(1);
		}
		Log.d("ScalePagerView", "event count="+event.getPointerCount()+" | {"+String.format("%4f", x1)+","+String.format("%4f", y1)+","+String.format("%4f", x2)+","+String.format("%4f", y2)+"}");
		
		// The first handled event of a gesture clears the edge flags left by the previous gesture.
		if (!touchActive){
			touchActive = true;
			bouncePending = false;
			atLeftEdge = false;
			atRightEdge = false;
		}
		if (imageView == null){
			return false;
		}else {
			
			// ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
			// finger.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				imageMatrix.getValues(currentValues);
				break;
			// Falls through into ACTION_UP, so lifting either finger runs the same release
			// handling.
			case MotionEvent.ACTION_POINTER_UP:
				Log.d("ScalePagerView", "zoom in >>> action_pointer_up");
			case MotionEvent.ACTION_UP:
				Log.d("ScalePagerView", "zoom in >>> action_up");
				imageMatrix.getValues(currentValues);
				// zoomed out below the initial scale: restore the initial matrix
				if (currentValues[0] < initialValues[0]) {
					imageMatrix.setValues(initialValues);
					imageView.setImageMatrix(imageMatrix);
					
					Log.d("ScalePagerView", "zoom out >>> up : startScale="+startScale);
					if (startScale==initialValues[0]&&scaleListener!=null){
					}else{
						/**
						 * reset the gesture state
						 */
						touchActive = false;

						if (imageView != null) {
							currentValues = new float[9];
							initialValues = new float[9];
							// Re-reads the baseline from the view matrix, which was just set back
							// to the initial values.
							imageMatrix = imageView.getImageMatrix();
							imageMatrix.getValues(initialValues);
							
							savedMatrix = new Matrix();
							
						}
						startPoint=new PointF();
						midPoint=new PointF();
						startDistance=1f;
						
						
						viewWidth = imageView.getWidth();
						viewHeight =  imageView.getHeight();
					}
				} else {

					/**
					 * move the zoomed image back inside the view bounds
					 */
					if (atLeftEdge ||atRightEdge){
						bouncePending = true;
					}
					
					float[] values = new float[9];
					imageMatrix.getValues(values);
					
					// This unbraced if controls only the next if statement.
					if (!maxScaleReached||event.getPointerCount()<=1)
					if (!(values[0]<=initialValues[0])&&!(values[4]<=initialValues[4])){
						float tx = 0.0f;
						float ty = 0.0f;
						//width
						if (values[2] > 0) {
							tx = 0.0f - values[2];
						} else {
							if ((values[2] + viewWidth * values[0]) < viewWidth) {
								tx = viewWidth - (values[2] + viewWidth * values[0]);
							} 
						}
						//height
						if (values[5] > 0) {
							ty = 0.0f - values[5];
						} else {
							if ((values[5] + viewHeight * values[4]) < viewHeight) {
								ty = viewHeight - (values[5] + viewHeight * values[4]);
							}
						}
						
						if (tx!=0||ty!=0){
							imageMatrix.postTranslate(tx, ty);
						}
					}
				}
				// Re-anchors the drag on the finger that is still down, so the next one-finger
				// MOVE starts from here without a jump.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
					int remaining = event.getActionIndex() == 0 ? 1 : 0;
					savedMatrix.set(imageMatrix);
					startPoint.set(event.getX(remaining), event.getY(remaining));
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = spacing(event);
				// The matrix, midpoint and start scale are captured only when the fingers are more
				// than 10 px apart.
				if (startDistance>10f){
					savedMatrix.set(imageMatrix);
					midPoint.set((event.getX(0)+event.getX(1))/2,(event.getY(0)+event.getY(1))/2);
					
					float[] values = new float[9];
					imageView.getImageMatrix().getValues(values);
					startScale = values[0];
					Log.d("ScalePagerView", "zoom out >>> down : startScale="+startScale);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount()>1){
					float newDistance = spacing(event);
					if (newDistance>10f){
						float[] values = new float[9];
						// Each move scales from the saved matrix, so sc is the whole ratio since
						// pointer-down and not a step.
						imageMatrix.set(savedMatrix);
						imageMatrix.getValues(values);
						float sc=newDistance/startDistance;
						
						// limit the scale to 2x
						if ((values[0]*sc)>2){
							// At scale 1.6, a ratio of 1.5 would give 2.4, so sc becomes 1.25 and
							// the result lands on exactly 2. At 2 or above, sc=1 holds the scale.
							if (values[0]<2){
								sc = 2/values[0];
							}else{
								maxScaleReached = true;
								sc=1;
							}
						}else{
							if (scaleListener!=null){
								if (sc>1f){
								}else if (sc<1f){
								}
							}
							
							maxScaleReached = false;
						}
						           
						imageMatrix.postScale(sc, sc,midPoint.x,midPoint.y);
						  
						Log.d("ScalePagerView", "matrix="+imageView.getImageMatrix());
					}
	
				}else{
					// Dragging also restarts from the saved matrix, so transx and transy are total
					// offsets since touch-down.
					imageMatrix.set(savedMatrix);

					float curX = event.getX();
					float curY = event.getY();
					float transx = curX - startPoint.x;
					float transy = curY - startPoint.y;

					float[] values = new float[9];
					imageMatrix.getValues(values);

					// dragging further past an edge ends the gesture
					if (bouncePending){
						if (atLeftEdge&&transx>0){
							touchActive = false;
						}else{
							// Moving away from a flagged edge clears that edge and its pending
							// bounce.
							bouncePending = atLeftEdge?false:bouncePending;
							atLeftEdge = false;
						}
						if (atRightEdge&&transx<0){
							touchActive = false;
						}else{
							bouncePending = atRightEdge?false:bouncePending;
							atRightEdge = false;
						}
					}
					
					//width
					if ((transx + values[2]) > 0) {
						if (values[2] < 0) {
							transx = 0.0f - values[2];
						} else {
							transx = 0;
						}

						atLeftEdge = true;

					} else {
						
						// The right edge is at values[2]+viewWidth*scale; the drag stops where
						// that edge would fall below viewWidth.
						if ((transx + values[2] + viewWidth * values[0]) < viewWidth) {
							if ((values[2] + viewWidth * values[0]) > viewWidth) {
								transx = viewWidth - (values[2] + viewWidth * values[0]);
							}else{
								transx = 0;
							}

							atRightEdge = true;
							
						} else {
							transx = curX - startPoint.x;
						}
					}
					//height
					if ((transy + values[5]) > 0) {
						Log.d("ScalePagerView", "move >>> top edge transy="+values[5]+" dy="+transy);
						if (values[5] < 0) {
							transy = 0.0f - values[5];
						} else {
							transy = 0;
						}
					} else {
						if ((transy + values[5] + viewHeight * values[4]) < viewHeight) {
							if ((values[5] + viewHeight * values[4]) > (viewHeight)) {
								transy = viewHeight - (values[5] + viewHeight * values[4]);
							} else {
								transy = 0;
							}

						} else {
							transy = curY - startPoint.y;
						}
					}

					imageMatrix.postTranslate(transx, transy);

				}
				break;
			default:
				break;
			}
		
			// Every handled event pushes the matrix to the view and redraws it, including DOWN,
			// which leaves the matrix unchanged.
			imageView.setImageMatrix(imageMatrix);
			imageView.invalidate();
		}

		// Returning true consumes the event, so the pager does not scroll while zooming.
		return true;
	}
	


	

	/**
	 * Has no methods; the class only checks the listener for null.
	 */
	public interface ScaleActionListener {
	}
}

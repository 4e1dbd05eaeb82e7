/*
 * Adds two-finger zoom and panning on top of SurfaceGallery's page display. A second finger
 * landing more than 100 pixels from the first, while the gallery is not dragging, switches into
 * scaling mode: the current bitmap is captured and a matrix starts at the bitmap's fit scale.
 * While scaling, moves zoom around the finger midpoint up to twice the starting scale or pan
 * within the visible area, drawFrame paints the bitmap through that matrix, and lifting a finger
 * reports the relative scale to an OnScaleChangedListener. Otherwise touches and drawing go to the
 * superclass; initSurface restores the starting matrix and leaves scaling mode.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ScaleGallery extends SurfaceGallery {

	/**
	 * Captured when a pinch starts and kept for the whole scaling session.
	 */
	private Bitmap bitmap;

	private Matrix matrix;

	/**
	 * Copy of the starting matrix; its values in initValues are the reference for the 2x zoom cap
	 * and for every scale reported to the listener.
	 */
	private Matrix initialMatrix;

	private GestureDetector.OnDoubleTapListener doubleTapListener = new ScaleGalleryDoubleTapListener(this);

	// 绘制图像
	RectF tempRect = null;
	// 缩放前尺寸
	RectF imageRect = null;
	/**
	 * Selects between this class's drawing and touch handling and the superclass's.
	 */
	boolean scaling = false;

	// 0:初始 1:按下 2:拖动 4:双指按下 5:双指缩放 6:单指抬起
	private int touchMode = 0;

	// 初始变换值
	private float[] initValues = new float[9];
	// 当前变换值
	private float[] currentValues = new float[9];
	/**
	 * startSpacing is the finger distance at the start of a pinch and lastSpacing the distance at
	 * the latest processed event; their ratio on pointer up chooses which listener callback runs.
	 */
	private float startSpacing = 1.0f;
	private float lastSpacing = 1.0f;

	private float initScale = 1.0f;

	private OnScaleChangedListener scaleListener = null;

	/**
	 * Last single-finger position, used to turn each move into a delta.
	 */
	private float lastX = 0.0f, lastY = 0.0f;

	public ScaleGallery(Context context) {
		this(context, null);
	}

	public ScaleGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnDoubleTapListener(doubleTapListener);
	}

	// 求间距
	private static float getSpacing(MotionEvent event) {
		// Straight-line distance between the first two pointers; the event must hold at least two.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Outside scaling this defers to the superclass. While scaling with scaleMode 1 and less
	 * horizontal than vertical slack, the image fills the full height and is centred horizontally:
	 * visibleWidth 800 and scaled width 600 give partw 100, so with zero offsets and pageGap the
	 * rectangle spans 100 to 700.
	 */
	@Override
	final RectF computeDestRect(Bitmap bitmap, float displayScale, float offsetY,
			int offsetX) {
		RectF rect;
		if (!scaling) {
			rect = super.computeDestRect(bitmap, displayScale, offsetY, offsetX);
		} else if(bitmap == null) {
			// With no bitmap the whole visible area is used.
			rect = new RectF(0, 0, visibleWidth, visibleHeight);
		} else {
	        int iw = (int)(bitmap.getWidth() * displayScale);
	        int ih = (int)(bitmap.getHeight() * displayScale);
	        //高度适应
	        if(scaleMode == 1 
	        		&& (visibleWidth - iw) < (visibleHeight - ih)) 
	        {
	            int partw = (visibleWidth - iw) / 2;
	            rect = new RectF(
	                    visibleWidth * offsetX + offsetY + partw + pageGap,
	                    0,
	                    visibleWidth * (offsetX + 1) - partw + offsetY + pageGap,
	                    visibleHeight);
	        } else {
	        	rect = super.computeDestRect(bitmap, displayScale, offsetY, offsetX);
	        }
		}
		return rect;
	}

	/**
	 * Restores the matrix saved at pinch start, if any, and returns to non-scaling idle mode.
	 */
	public final void initSurface() {
		if (matrix != null && initValues != null)
			matrix.setValues(initValues);
		scaling = false;
		touchMode = 0;
	}

	@Override
	final synchronized void drawFrame(Canvas canvas) {
		if (canvas != null) {
			if (!scaling) {
				super.drawFrame(canvas);
			} else {
				Paint paint = new Paint();

				canvas.drawColor(backgroundColor);
				// Bitmap filtering and anti-aliasing are turned on only when no gesture is in
				// progress.
				if (touchMode == 0)
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				
				if (bitmap != null) {
		        	float displayScale = computeScale(bitmap, visibleWidth, visibleHeight);
		            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		            if (tempRect == null) {
		            	tempRect = new RectF();
		            }
		            float[] values = new float[9];
		            Matrix outMatrix = new Matrix(matrix);
		            outMatrix.getValues(values);
		            RectF dst = new RectF();
		            // The matrix already holds the fit scale and imageRect was computed at that
		            // scale, so dividing by displayScale first keeps the scale from being applied
		            // twice; with the starting matrix and an equal displayScale, dst equals
		            // imageRect.
		            outMatrix.preScale(1.0f / displayScale, 1.0f / displayScale);
		            outMatrix.mapRect(dst, imageRect);
		            canvas.drawBitmap(bitmap, src, dst, paint);
		        }
			}
		}
	}

	public final void setOnScaleChangedListener(OnScaleChangedListener l) {
		this.scaleListener = l;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean handled = false;
		// Masking drops the pointer index from the action code, so second-finger down and up
		// events are recognised.
		int action = e.getAction() & MotionEvent.ACTION_MASK;

		// A new first touch restarts tracking only from idle or after a finger was lifted;
		// otherwise the current mode is kept.
		if (action == MotionEvent.ACTION_DOWN) {
			if (touchMode == 0 
					|| touchMode == 6) {
				touchMode = 1;
				lastX = e.getX();
				lastY = e.getY();
			}
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			Log.d("ScaleGallery", "motion action pointer down");

			float spacing = getSpacing(e);

			touchMode = 4;

			if (!isDragging()) {
				// A pinch begins only when the fingers start more than 100 pixels apart and no
				// drag is running; later pinches in the same session reuse the existing matrix.
				if (!scaling && spacing > 100f) {
					scaling = true;
					bitmap = getCurrentBitmap();
					initScale = computeScale(bitmap, visibleWidth, visibleHeight);
					startSpacing = spacing;
					matrix = new Matrix();
					matrix.postScale(initScale, initScale);
					
		            initialMatrix = new Matrix(matrix);
		            initialMatrix.getValues(initValues);
		            imageRect = computeDestRect(bitmap, initScale, 0, 0);
				}
			}
			// If no pinch has ever started there is no matrix to work on, so the state is reset
			// and the event consumed without reaching the superclass.
			if (matrix == null) {
				initSurface();
				return true;
			} else {
				// 获取当前的matrix
				
				if (currentValues == null) {
					currentValues = new float[9];
				}
				// Snapshot of the scale at pinch start, reported later as the previous scale in
				// onScaleChange.
				matrix.getValues(currentValues);				
				// 初始间距，action_move里处理缩放比例与之相关
				lastSpacing = spacing;
			}
		}

		// Outside scaling the superclass handles every event; inside it the rest of this method
		// returns false.
		if(!scaling) {
			handled = super.onTouch(v, e);
		} else {
			
			float[] values = new float[9];
	
			if (action == MotionEvent.ACTION_MOVE) {
				// The first move after a second finger goes down turns into zooming; the first
				// move after a single touch or a lifted finger turns into panning and resets the
				// reference position.
				if (touchMode == 4) {
					touchMode = 5;
				} else if (touchMode == 1 
						|| touchMode == 6) {
					touchMode = 2;
					lastX = e.getX();
					lastY = e.getY();
				}
				if (touchMode == 5) {// 缩放
					PointF mid = new PointF();
					mid.set((e.getX(0) + e.getX(1)) / 2,
							(e.getY(0) + e.getY(1)) / 2);
	
					float spacing = getSpacing(e);
					matrix.getValues(values);
					// Spacings of 10 pixels or less are ignored, so no ratio is taken from nearly
					// touching fingers.
					if (spacing > 10f) {// 两根手指之间的距离
	
						// The ratio is relative to the previous move, not the pinch start.
						// Example: lastSpacing 200 and spacing 220 give 1.1; at 1.9 times the
						// starting scale, 1.9 times 1.1 is 2.09, over 2, so the step is skipped,
						// yet lastSpacing still advances.
						float scale = spacing / lastSpacing;// 缩放比例
						lastSpacing = spacing;
						Log.d("ScaleGallery", "scaling scale=" + scale + " | scaleValue=" + values[Matrix.MSCALE_X]);
						if (values[Matrix.MSCALE_X] * scale / initValues[Matrix.MSCALE_X] > 2f) {
							// 超过初始比例的2倍时不再放大
						} else {
							matrix.preScale(scale, scale, mid.x, mid.y);
							matrix.getValues(values);
							// 图片纠正至边缘显示
							if (values[Matrix.MSCALE_X] > initValues[Matrix.MSCALE_X]) {                    
								float left = values[Matrix.MTRANS_X];
			                    // The content size is estimated as the visible size times the zoom
			                    // relative to the starting matrix.
			                    float right = left + values[Matrix.MSCALE_X]/initValues[Matrix.MSCALE_X]*visibleWidth;
			                    float top = values[Matrix.MTRANS_Y];
			                    float bottom = top + values[Matrix.MSCALE_Y]/initValues[Matrix.MSCALE_Y]*visibleHeight;
								Log.d("ScaleGallery", "edge: l=" + left + "\tt=" + top + "\tr=" + right + "\tb=" + bottom);
			                    float dx=0, dy=0;
			                    // A gap on the left or top is closed first, and only otherwise one
			                    // on the right or bottom; for example, left at 30 gives dx -30.
			                    if(left > 0) {
			                        dx = -left;
			                    } else if(right < visibleWidth) { 
			                        dx = visibleWidth - right;
			                    }
			                    if(top > 0) {
			                        dy =-top;
			                    } else if(bottom < visibleHeight) { 
			                        dy = visibleHeight - bottom;
			                    }
			                    // Corrections of one pixel or less are skipped.
			                    if(Math.abs(dx) > 1 || Math.abs(dy) > 1) {
			                    	matrix.postTranslate(dx, dy);			                    	
			                    }
							}					
						}
						Log.d("ScaleGallery", "scale matrix=" + matrix);
					}
				} else if (touchMode == 2) {//图片移动
					float tempX = e.getX() - lastX;
					float tempY = e.getY() - lastY;
					lastX = lastX + (tempX);
					lastY = lastY + (tempY);
					matrix.getValues(values);
	                // Panning is clamped only when zoomed past the starting scale; at or below it
	                // the delta is applied unchanged.
	                if(values[Matrix.MSCALE_X] > initValues[Matrix.MSCALE_X]){                    
	                    float left = values[Matrix.MTRANS_X];
	                    float right = left + values[Matrix.MSCALE_X]/initValues[Matrix.MSCALE_X]*visibleWidth;
	                    float top = values[Matrix.MTRANS_Y];
	                    float bottom = top + values[Matrix.MSCALE_Y]/initValues[Matrix.MSCALE_Y]*visibleHeight;
						Log.d("ScaleGallery", "edge: l=" + left + "\tt=" + top + "\tr=" + right + "\tb=" + bottom);
	                    // If the move would open a gap at an edge, the delta is replaced by the
	                    // amount that closes an existing gap, or by 0. Example: left -50 and tempX
	                    // 80 would give 30, so tempX becomes 0 and the image does not move
	                    // horizontally.
	                    if(left + tempX > 0) {
	                    	tempX = (left > 0) ? -left : 0;
	                    }
	                    if(right + tempX < visibleWidth) {
	                    	tempX = (right < visibleWidth) ? (visibleWidth - right) : 0;
	                    }                    
	                    if(top + tempY > 0) {
	                        tempY = (top > 0) ? -top : 0;
	                    }
	                    if(bottom + tempY < visibleHeight) {
	                        tempY = (bottom < visibleHeight) ? (visibleHeight - bottom) : 0;
	                    }
	                }
					matrix.postTranslate(tempX, tempY);
				}
			}
	
			if (action == MotionEvent.ACTION_POINTER_UP) {
				Log.d("ScaleGallery", "motion action pointer up");
				touchMode = 6;
				// 得到当前缩放等级，传给事件监听对象
				matrix.getValues(values);
				// Example: startSpacing 200 and lastSpacing 300 give 1.5, which calls onScaleEnd;
				// startSpacing then becomes 300, the base for the next comparison.
				float scaleFactor = lastSpacing / startSpacing;
				startSpacing = lastSpacing;
				if (scaleListener != null) {
					// Both callbacks report scales relative to the starting matrix, so 1 means the
					// fit scale.
					if (scaleFactor > 1.0f) {
						scaleListener.onScaleEnd(values[Matrix.MSCALE_X]/initValues[Matrix.MSCALE_X]);
					} else if (scaleFactor <= 1.0f) {
						scaleListener.onScaleChange(currentValues[Matrix.MSCALE_X]/initValues[Matrix.MSCALE_X], 
								values[Matrix.MSCALE_X]/initValues[Matrix.MSCALE_X]);
					}
				}
			}
	
			if (action == MotionEvent.ACTION_UP) {
				Log.d("ScaleGallery", "motion action up");
				// Only a full release returns to idle; scaling stays on until initSurface is
				// called.
				touchMode = 0;
			}
		}
		return handled;
	}

	/**
	 * prevScale is the relative scale when the second finger went down; the other values are the
	 * relative scale at the moment a finger was lifted.
	 */
	public interface OnScaleChangedListener {
		public void onScaleChange(float prevScale, float Scale);
		public void onScaleEnd(float scale);
	}
}

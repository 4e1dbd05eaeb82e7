/*
 * Gallery that tilts each child image about its vertical axis by an angle proportional to the
 * child's distance from the centre, giving a cover-flow look. The constructors turn on static
 * transformations, so the framework asks getChildStaticTransformation for each child's matrix when
 * drawing. That method computes the angle and applyTransform turns it into a 3D camera matrix.
 * centerX comes from onSizeChanged, and onFling returns true without calling the base class, so a
 * fling does not move the gallery.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 子项按离中心的距离做3D旋转的Gallery
 */
public class GalleryFlow extends Gallery {

	private Camera camera = new Camera();
	/**
	 * Largest tilt in degrees; it is also the angle of a child whose centre is one child width
	 * away from centerX.
	 */
	private int maxRotation = 20;
	/**
	 * Depth added when the tilt is under maxRotation: angle 0 gives z -160 and angle 10 gives
	 * -145, so near-centre images come closer.
	 */
	private int cameraDepth = -160;
	private OnItemChangeListener itemChangeListener;

	/**
	 * The center of the Gallery, in pixels.
	 */
	private int centerX;

	public boolean transformEnabled = true;

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	/**
	 * 设置扭转角度
	 * 
	 * @param angle
	 *            角度
	 */
	private void applyTransform(ImageView ib, Transformation t, int angle) {

		/** 保存相机状态以供使用 */
		camera.save();

		Matrix imageMatrix = t.getMatrix();
		int imageHeight = ib.getLayoutParams().height;
		int imageWidth = ib.getLayoutParams().width;
		int rotation = Math.abs(angle);
		// Every image is first moved up 64 and back 100, before the zoom that depends on the tilt.
		camera.translate(0.0f, -64.0f, 100.0f);

		if (rotation < maxRotation) {
			float zoomAmount = (float) (cameraDepth + rotation * 1.5);
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		camera.rotateY(angle);
		camera.getMatrix(imageMatrix);
		// Moves the pivot to the horizontal centre at 4/7 of the height; it reads layout params,
		// so children need explicit pixel sizes.
		imageMatrix.preTranslate(-(imageWidth / 2.0f), -(imageHeight * 4 / 7.0f));
		imageMatrix.postTranslate(imageWidth / 2.0f, imageHeight * 4 / 7.0f);

		/** 恢复相机状态 */
		camera.restore();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotationAngle = 0;

		// Reset so that an earlier matrix in the reused Transformation does not carry over.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX) {
			applyTransform((ImageView) child, t, 0);
		} else {
			// Example: width 200 and centre 100 px left of centerX give 100/200*20 = 10 degrees;
			// 500 px away gives 50, which is clamped to 20.
			rotationAngle = (int) ((float) (centerX - childCenter) / childWidth * maxRotation);
			if (Math.abs(rotationAngle) > maxRotation) {
				rotationAngle = (rotationAngle < 0) ? -maxRotation
						: maxRotation;
			}

			applyTransform((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 获取下一个或前一个元素
		getSelectedItemPosition();
		if (itemChangeListener != null) {
			OnItemChangeListener listener = itemChangeListener;
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Middle of the content area: width 800 with left padding 20 and right padding 40 gives
		// 740/2 + 20 = 390.
		centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 滑动时的事件监听器
	 */
	public interface OnItemChangeListener {
	}
}

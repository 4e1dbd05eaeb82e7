/*
 * Slideshow frame that shows one image at a time, taken from a list of file paths (sourceType
 * 1000) or from an array of resource ids (sourceType 1001), using two stacked ImageViews that take
 * turns. The setters stop auto play, store the source and reset the index, then refreshView paints
 * the current image without animation. showNext and showPrevious step the index with wraparound,
 * load the bitmap through a weak-reference cache, put it into whichever view is hidden and animate
 * the swap. startAutoPlay queues message 200 on switchHandler after a delay, and autoPlaying
 * chooses fades over slides.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 图片轮番显示
 * 
 */
public class ImageSwitchView extends FrameLayout {
	/** 图片来源：1000=文件路径列表，1001=资源id数组 */
	private int sourceType;
	private Animation fadeIn;
	private Animation fadeOut;
	private Animation slideInLeft;
	private Animation slideOutRight;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private ImageView frontImage;
	private ImageView backImage;
	// 自动播放时的延迟
	long switchDelay;
	/**
	 * File paths; loadBitmap casts each entry to String.
	 */
	private List imageUrls;
	private int[] imageResIds;
	private Context context;
	private int currentIndex = 0;
	/**
	 * When width and height are both non-zero, loaded bitmaps are scaled to that size; every
	 * setter resets both to 0, which turns scaling off.
	 */
	private int imageWidth;
	private int imageHeight;
	// 图片数量
	private int imageCount;
	// 是否启用切换，不影响暂停与否。
	boolean switchEnabled = true;
	// 是否允许自动切换
	boolean autoSwitchAllowed = true;
	// 自动播放标识
	boolean autoPlaying;
	/** 对象缓存 */
	private HashMap bitmapCache;
	private ImageSwitchStartEndListener inAnimationListener;
	private ImageSwitchVisibilityListener outAnimationListener;
	/**
	 * Given this view; message 200 is the auto-switch message.
	 */
	Handler switchHandler = new ImageSwitchHandler(this);

	public ImageSwitchView(Context context) {
		super(context);
		this.context = context;
		this.initAnimations();
	}

	public ImageSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initAnimations();
	}

	/**
	 * 获取图像
	 * 
	 * @param i
	 * @return
	 */
	private Bitmap loadBitmap(int i) {
		// A negative index returns null before the cache is read.
		if (i < 0) {
			return null;
		}

		Bitmap image = null;
		// Keys are boxed indexes, and a weak reference can already be cleared, so a hit can still
		// yield null.
		WeakReference imageRef = (WeakReference) bitmapCache.get(i);
		if (imageRef != null) {
			image = (Bitmap) imageRef.get();
			if (image != null) {
				Log.i("ImageSwitchView", "get bitmap from buffer");
			}
		}
		// A recycled bitmap is loaded again, like a cache miss.
		if (image == null || image.isRecycled()) {
			if (sourceType == 1000) {
				if (i < 0 || imageUrls == null || imageUrls.size() <= 0
						|| i >= imageUrls.size()) {
					return image;
				}

				image = FileUtil.decodeBitmapLowMemory((String) imageUrls
						.get(i));
			} else if (sourceType == 1001) {
				if (i < 0 || imageResIds == null || imageResIds.length <= 0
						|| i >= imageResIds.length) {
					return image;
				}

				// Assumes each resource decodes to a BitmapDrawable.
				image = ((BitmapDrawable) this.getResources().getDrawable(
						imageResIds[i])).getBitmap();
			}
		}

		// Also applied to cache hits; the scaled copy replaces the cache entry.
		if (image != null && imageWidth != 0 && imageHeight != 0) {
			image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight,
					false);
		}

		if (image != null) {
			bitmapCache.put(i, new WeakReference(image));
		}
		return image;
	}

	/**
	 * 切换至下一张图片
	 * 
	 * @param ivOut
	 * @param ivIn
	 * @param toLeft
	 */
	private synchronized void startTransition(ImageView ivOut, ImageView ivIn,
			boolean toLeft) {
		if (ivOut == null || ivIn == null) {
			return;
		}

		ivOut.setVisibility(View.VISIBLE);
		ivIn.setVisibility(View.VISIBLE);
		// Auto play fades; manual steps slide, leftward for next and rightward for previous.
		if (this.autoPlaying) {
			ivOut.startAnimation(fadeOut);
			ivIn.startAnimation(fadeIn);
		} else if (toLeft) {
			ivOut.startAnimation(slideOutLeft);
			ivIn.startAnimation(slideInLeft);

		} else {
			ivOut.startAnimation(slideOutRight);
			ivIn.startAnimation(slideInRight);
		}
		// The outgoing view is set GONE right after its animation starts, so the next step's
		// visibility test finds the incoming view visible and loads into the other one.
		ivOut.setVisibility(View.GONE);
	}

	/** 初始化的主要代码 */
	private void initAnimations() {
		// Created before any image is loaded; loadBitmap dereferences it.
		bitmapCache = new HashMap();
		slideInLeft = AnimationUtils.loadAnimation(context, R.anim.push_to_left);
		slideInRight = AnimationUtils.loadAnimation(context,
				R.anim.push_to_right);
		slideOutRight = AnimationUtils.loadAnimation(context,
				R.anim.out_to_right);
		slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.out_to_left);
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.ads_alphain);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.ads_alphaout);

		inAnimationListener = new ImageSwitchStartEndListener(this);
		slideInLeft.setAnimationListener(inAnimationListener);
		slideInRight.setAnimationListener(inAnimationListener);
		fadeIn.setAnimationListener(inAnimationListener);

		outAnimationListener = new ImageSwitchVisibilityListener(this);
		slideOutLeft.setAnimationListener(outAnimationListener);
		slideOutRight.setAnimationListener(outAnimationListener);
		fadeOut.setAnimationListener(outAnimationListener);

		frontImage = new ImageView(context);
		frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backImage = new ImageView(context);
		backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// backImage is added first, so frontImage is drawn above it; only frontImage starts
		// visible.
		this.addView(backImage);
		this.addView(frontImage);        
		backImage.setVisibility(View.GONE);
	}

	private void refreshView() {
		// Paints currentIndex onto frontImage and hides backImage, so the next step loads into
		// backImage; an empty source clears the image and an unset sourceType does nothing.
		switch (sourceType) {
		case 1000:
			if (imageUrls != null && imageUrls.size() > 0) {
				Bitmap bm = this.loadBitmap(currentIndex);
				if (bm != null) {
					frontImage.setImageBitmap(bm);
				}
			} else {
				frontImage.setImageDrawable(null);
			}

			frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frontImage.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.GONE);
			break;
		case 1001:
			if (imageResIds != null && imageResIds.length > 0) {
				Bitmap bm = this.loadBitmap(currentIndex);
				if (bm != null) {
					frontImage.setImageBitmap(bm);
				}
			} else {
				frontImage.setImageDrawable(null);
			}

			frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frontImage.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Also empties the cache, because the setters that call this replace the source, and the old
	 * indexes would otherwise map to old bitmaps.
	 */
	private void stopAutoPlay() {
		autoPlaying = false;
		// 200: 自动切换消息
		if (switchHandler.hasMessages(200)) {
			switchHandler.removeMessages(200);// 停止自动显示图片
		}
		bitmapCache.clear();
	}

	/** 显示下一项 */
	public final void showNext() {
		// 切换被关，或者不允许自动切换
		if (!switchEnabled || !autoSwitchAllowed) {
			return;
		}

		// At least two images are needed; before any setter, sourceType is 0 and the method
		// returns.
		if (sourceType == 1000) {
			if (imageUrls == null || imageUrls.size() <= 1) {
				return;
			}
		} else if (sourceType == 1001) {
			if (imageResIds == null || imageResIds.length <= 1) {
				return;
			}
		} else {
			return;
		}

		// Example: with 3 images, index 2 becomes 3 and wraps to 0.
		currentIndex++;
		if (currentIndex >= imageCount) {
			currentIndex = 0;
		}
		Bitmap bm = this.loadBitmap(currentIndex);
		// When loading yields null, the index has still moved but the view does not change.
		if (bm != null) {

			// Load into the hidden view, then swap, so the two views alternate.
			if (backImage.getVisibility() != View.VISIBLE) {
				backImage.setImageBitmap(bm);
				backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				this.startTransition(frontImage, backImage, true);
			} else {
				frontImage.setImageBitmap(bm);
				frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				this.startTransition(backImage, frontImage, true);
			}
		}

	}

	/**
	 * 新建另一个列表内容同时转向
	 * 
	 * @param pagerItem
	 * @param imageUrls
	 */
	public final void setImageListAt(int pagerItem, List imageUrls) {
		this.stopAutoPlay();

		// Not range-checked: an out-of-range index makes loadBitmap return null, and refreshView
		// then keeps the bitmap already shown.
		this.currentIndex = pagerItem;
		this.imageUrls = imageUrls;
		sourceType = 1000;
		this.imageCount = imageUrls == null ? 0 : imageUrls.size();
		imageWidth = 0;
		imageHeight = 0;
		this.refreshView();
	}

	/**
	 * 开始自动播放
	 * 
	 * @param delay
	 *            播放间隔
	 */
	public final void startAutoPlay(long delay) {
		// An empty source returns; an unset sourceType still starts the timer.
		switch (sourceType) {
		case 1000:
			if (imageUrls == null || imageUrls.size() <= 0) {
				return;
			}
			break;
		case 1001:
			if (imageResIds == null || imageResIds.length <= 0) {
				return;
			}
			break;
		default:
			break;
		}

		switchDelay = delay;
		autoPlaying = true;
		switchHandler.removeMessages(200);
		// Removing first leaves a single pending message 200 however often this is called.
		switchHandler.sendEmptyMessageDelayed(200, switchDelay);
	}

	/**
	 * 新建指定的列表
	 * 
	 * @param imageUrls
	 */
	public final void setImageList(List imageUrls) {
		this.stopAutoPlay();

		this.currentIndex = 0;
		this.imageUrls = imageUrls;
		sourceType = 1000;
		this.imageCount = imageUrls == null ? 0 : imageUrls.size();
		imageWidth = 0;
		imageHeight = 0;
		this.refreshView();
	}

	/**
	 * 设置资源库
	 * 
	 * @param imageResIds
	 */

	public final void setImageResources(int[] imageResIds) {
		this.stopAutoPlay();

		// A null or empty array only clears the image; the previous source, sourceType and
		// imageCount stay as they were.
		if (imageResIds == null || imageResIds.length <= 0) {
			frontImage.setImageDrawable(null);
			return;
		}

		this.imageResIds = imageResIds;
		sourceType = 1001;
		this.imageCount = this.imageResIds.length;
		this.currentIndex = 0;
		imageWidth = 0;
		imageHeight = 0;
		this.refreshView();
	}

	/**
	 * 显示上一个
	 */
	public final void showPrevious() {
		// 切换被关，或者不允许自动切换
		if (!switchEnabled || !autoSwitchAllowed) {
			return;
		}

		if (sourceType == 1000) {
			if (imageUrls == null || imageUrls.size() <= 1) {
				return;
			}
		} else if (sourceType == 1001) {
			if (imageResIds == null || imageResIds.length <= 1) {
				return;
			}
		} else {
			return;
		}

		// Example: index 0 with 4 images wraps to 3.
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = imageCount - 1;
		}
		Bitmap bm = this.loadBitmap(currentIndex);
		if (bm != null) {

			if (backImage.getVisibility() != View.VISIBLE) {
				backImage.setImageBitmap(bm);
				backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				this.startTransition(frontImage, backImage, false);
			} else {
				frontImage.setImageBitmap(bm);
				frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				this.startTransition(backImage, frontImage, false);
			}
		}
	}

	/**
	 * Only clears the flag: a queued message 200 stays, unlike in stopAutoPlay, and the next
	 * transition uses slides.
	 */
	public final void pauseAutoPlay() {
		this.autoPlaying = false;
	}

	public final boolean isAutoPlaying() {
		return this.autoPlaying;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the auto-play flag but still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.autoPlaying = false;
		}
		return super.onKeyDown(keyCode, event);
	}

}

package com.symetro.emenu.widget;

public interface ScaleGallery$OnScaleChangedListener {
	/**
	 * Both scales are ratios to the initial fitted scale, where 1.0 means unzoomed.
	 */
	public void onScaleChange(float prevScale, float Scale);
	public void onScaleEnd(float scale);
}

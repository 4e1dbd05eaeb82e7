package com.symetro.emenu.widget;

/**
 * Declares no methods. It is held as scaleListener and only null-checked.
 */
public interface ScalePagerView$ScaleActionListener {
	}

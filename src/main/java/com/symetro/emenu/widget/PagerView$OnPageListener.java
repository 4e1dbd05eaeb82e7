package com.symetro.emenu.widget;

public interface PagerView$OnPageListener {
	/**
	 * Called with the page index once a scroll animation has settled.
	 */
	public void onPageChanged(int aPageIndex);
}

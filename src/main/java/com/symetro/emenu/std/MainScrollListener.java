/*
 * Scroll listener whose two callbacks are both empty, so it records no scroll state and reacts to
 * nothing while the list scrolls.
 */
package com.symetro.emenu.std;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class MainScrollListener implements OnScrollListener {
	final MainActivity activity;

	MainScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}

/*
 * Watches the pager's adapter: on a change it sets dataChanged and refreshes adapterCount under
 * the view's lock, then requests a redraw and layout; on invalidation it resets the view if it had
 * items.
 */
package com.symetro.emenu.widget;

import android.database.DataSetObserver;

final class PagerViewDataObserver extends DataSetObserver {

	final PagerView view;

	PagerViewDataObserver(PagerView view) {
		super();
		this.view = view;
	}

	@Override
	public void onChanged() {
		synchronized (view) {
			view.dataChanged = true;
			if (view.listAdapter != null) {
				view.adapterCount = view.listAdapter.getCount();
			} else {
				view.adapterCount = 0;
			}
		}
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		if (view.adapterCount > 0) {
			view.reset();
		}
		view.invalidate();
		view.requestLayout();
	}
}

/*
 * While holding MainActivity.lock, snaps the gallery to the current goods position and shows its
 * detail, but only while the list is idle.
 */
package com.symetro.emenu.std;

import android.widget.AbsListView.OnScrollListener;

final class MainSyncRunnable implements Runnable {
	final MainActivity activity;

	MainSyncRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		synchronized (MainActivity.lock) {
			if (activity.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				activity.gallery.snapToScreen(activity.goodsPosition);
				activity.showBirdDetail(activity.goodsPosition);
			}
		}
	}

}

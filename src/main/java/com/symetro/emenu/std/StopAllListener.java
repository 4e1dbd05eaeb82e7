/*
 * Confirmation callback for the stop-all dialog; any update starts a StopAllTask, which reaches
 * the activity through the click listener.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

/**
 * 全部停
 */
final class StopAllListener implements Callback {
	final OrderListClickListener parent;

	StopAllListener(OrderListClickListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new StopAllTask(this).execute();
	}
}

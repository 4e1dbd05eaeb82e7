/*
 * Confirmation callback for the begin-all dialog: any update starts a BeginAllTask, which reaches
 * the activity through the owning click listener.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class BeginAllListener implements Callback {
	final OrderListClickListener parent;

	BeginAllListener(OrderListClickListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new BeginAllTask(this).execute();
	}
}

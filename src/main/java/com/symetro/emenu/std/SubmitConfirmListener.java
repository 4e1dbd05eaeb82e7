/*
 * Confirmation callback that holds the order list activity and, on any update, runs
 * OrderSubmitRetryTask for the selected line.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class SubmitConfirmListener implements Callback {
	final OrderListActivity activity;

	SubmitConfirmListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new OrderSubmitRetryTask(this).execute();
	}
}

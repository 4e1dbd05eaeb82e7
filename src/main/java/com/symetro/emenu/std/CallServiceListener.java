/*
 * Callback of the call-service dialog; it passes update[0] as the service string and update[1] as
 * the dialog to a new CallServiceTask2.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class CallServiceListener implements Callback {
	final OrderListClickListener parent;

	CallServiceListener(OrderListClickListener listener) {
		parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new CallServiceTask2(this).execute(update[0], update[1]);
	}
}

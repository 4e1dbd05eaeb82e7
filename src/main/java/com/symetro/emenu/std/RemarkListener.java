/*
 * Callback of the whole-bill remark dialog; it passes update[0] as the remark text and update[1]
 * as the dialog to RemarkSubmitTask.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class RemarkListener implements Callback {
	final OrderListClickListener parent;

	RemarkListener(OrderListClickListener listener) {
		parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new RemarkSubmitTask(this).execute(update[0], update[1]);
	}
}

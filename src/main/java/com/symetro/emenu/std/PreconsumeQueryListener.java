/*
 * Callback of the preconsume query dialog: when update[0] is Boolean true it refreshes the order
 * summary with null arguments; otherwise it does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class PreconsumeQueryListener implements Callback {
	final OrderListClickListener parent;

	PreconsumeQueryListener(OrderListClickListener listener) {
		parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		boolean success = (Boolean) update[0];
		if (success) {
			OrderListActivity.updateSummary(parent.activity, null, null); // 下载到订单明细，刷新界面
		}
	}

}

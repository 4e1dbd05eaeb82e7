/*
 * Confirmation callback for cancelling one order line: it holds the activity and the OrderItem to
 * remove, and on update it runs CancelOrderTask, which reads both fields.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.OrderItem;

/**
 * 弹出框取消相关
 */
final class CancelConfirmListener implements Callback {
	final OrderListActivity activity;
	final OrderItem orderItem;

	CancelConfirmListener(OrderListActivity activity, OrderItem orderItem) {
		this.activity = activity;
		this.orderItem = orderItem;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new CancelOrderTask(this).execute();
	}

}

/*
 * Carries the code and order item from a delete-mode click to DeleteOrderItemTask. The task starts
 * when the confirmation dialog reports an update; onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.ConsumeOrder;

final class DeletePrivateGoodsConfirmCallback implements Callback {
	final PrivateGoodsItemClickListener parent;
	final String code;
	final ConsumeOrder item;
	DeletePrivateGoodsConfirmCallback(PrivateGoodsItemClickListener parent, String code, ConsumeOrder item) {
		this.parent = parent;
		this.code = code;
		this.item = item;
	}
	@Override
	public void onUpdate(Object... paramArgs) {
		new DeleteOrderItemTask(this).execute("");
	}
	@Override
	public void onDone() {

	}
}

/*
 * Callback of the cancel-goods dialog: it passes update[0] as the OrderItem, update[1] as the
 * reason and update[2] as the remark to CancelGoodsTask, keeping the dialog so the task can close
 * it.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogCancelGoods;

/**
 * 取消商品
 */
final class CancelGoodsListener implements Callback {
	final OrderListActivity activity;
	final DialogCancelGoods goodsDialog;

	CancelGoodsListener(OrderListActivity activity,
			DialogCancelGoods cancelGoods) {
		this.activity = activity;
		this.goodsDialog = cancelGoods;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		new CancelGoodsTask(this).execute(update[0], update[1], update[2]);
	}
}

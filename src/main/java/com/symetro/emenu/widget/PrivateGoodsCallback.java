/*
 * Closes the goods dialog on onDone. On onUpdate, it passes the chosen goods to
 * DialogMemberOperate.addConsumes. It closes the consume history dialog only when that call
 * returns true, and otherwise leaves it open for another pick.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

import java.util.List;

/**
 * 私有清单商品对话框回调
 *
 */
final class PrivateGoodsCallback implements Callback {

	final ConsumeHistorySelectCallback owner;
	final DialogPrivateListGoods privateDialog;

	PrivateGoodsCallback(ConsumeHistorySelectCallback owner, DialogPrivateListGoods privateDialog) {
		this.owner = owner;
		this.privateDialog = privateDialog;
	}

	@Override
	public void onDone() {
		privateDialog.dismiss();
	}

	@Override
	public void onUpdate(Object... param) {
		List details = (List) param[0];

		if (DialogMemberOperate.addConsumes(owner.owner.operate, details, privateDialog)) {
			owner.history.dismiss();
		}
	}
}

/*
 * Receives the detail lookup result for a chosen bill. When the first argument is true, the second
 * is the list of goods, which opens a DialogPrivateListGoods. That dialog's PrivateGoodsCallback
 * can then add the goods to the member operate dialog. A false result does nothing here.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

import java.util.List;

/**
 * 选择消费记录回调
 *
 */
@SuppressWarnings("unchecked")
final class ConsumeHistorySelectCallback implements Callback {

	final MemberOperateHistoryListener owner;
	final DialogMemberConsumeHistory history;

	ConsumeHistorySelectCallback(MemberOperateHistoryListener owner, DialogMemberConsumeHistory history) {
		this.owner = owner;
		this.history = history;
	}

	@Override
	public void onDone() {

	}

	@Override
	public void onUpdate(Object... param) {
		boolean hasResult = (Boolean) param[0];

		if (hasResult) {
			List details = (List) param[1];

			DialogPrivateListGoods privateDialog = new DialogPrivateListGoods(owner.operate.getContext(), details);
			privateDialog.setListener(new PrivateGoodsCallback(this, privateDialog));
			privateDialog.show();
		}
	}
}

/*
 * Listener for the temporary goods dialog: when the dialog finishes, the adapter gets the current
 * consume list's details in the current language from the store and redraws.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTemporaryGoods;

final class TemporaryGoodsListener implements DialogTemporaryGoods.DialogListener {
	final OrderListClickListener parent;

	TemporaryGoodsListener(OrderListClickListener listener) {
		this.parent = listener;
	}

	public final void onFinished() {
		parent.activity.orderAdapter.setItems(ConsumeDetailStore.listDetailsByList(
				AppSettings.consumeListId, AppSettings.curLanguage));
		parent.activity.orderAdapter.notifyDataSetChanged();
	}
}

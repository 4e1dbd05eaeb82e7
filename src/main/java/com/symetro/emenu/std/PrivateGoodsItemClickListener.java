/*
 * Handles a click on a consumed order. In normal mode it loads the order's goods for editing
 * through LoadPrivateGoodsTask. In delete mode, which SelectAllToggleClickListener switches on and
 * off, it asks for confirmation before DeleteOrderItemTask removes the item. Both paths carry the
 * order's code and the ConsumeOrder itself.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.widget.DialogMessage;

final class PrivateGoodsItemClickListener implements AdapterView.OnItemClickListener {
	final PrivateOrderActivity activity;
	PrivateGoodsItemClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long paramLong) {
		ConsumeOrder item = (ConsumeOrder)activity.itemAdapter.getItem(position);
		final String code = item.getCode();
		
		if (!activity.itemAdapter.isShowDelete()) {
			new LoadPrivateGoodsTask(this, code, item).execute("");
		} else {
			DialogMessage dialog = new DialogMessage(activity, 1);
			dialog.setTitle(R.string.lbl_private_delete_tips);
			dialog.setListener(new DeletePrivateGoodsConfirmCallback(this, code, item));
			dialog.show();
		}
	}
}

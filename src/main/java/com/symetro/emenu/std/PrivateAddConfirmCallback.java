/*
 * Callback for the private goods list dialog used to add an item under typeCode. onUpdate takes
 * the chosen OrderItems from its first argument. A non-empty list is saved with saveItemGoods, and
 * then the order item is appended; a null or empty list only shows a toast, and the dialog stays
 * open.
 */
package com.symetro.emenu.std;

import android.widget.Toast;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.widget.DialogPrivateList;

import java.util.List;

final class PrivateAddConfirmCallback implements Callback {
	final PrivateOrderActivity activity;
	final DialogPrivateList dialog;
	final String typeCode;
	final ConsumeOrder item;
	PrivateAddConfirmCallback(PrivateOrderActivity activity, DialogPrivateList dialog, String typeCode, ConsumeOrder item) {
		this.activity = activity;
		this.dialog = dialog;
		this.typeCode = typeCode;
		this.item = item;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onUpdate(Object... paramArgs) {
		List<OrderItem> selectedItems = (List<OrderItem>)paramArgs[0];
		if (selectedItems != null && !selectedItems.isEmpty()) {
			PrivateOrderActivity.saveItemGoods(activity, dialog, typeCode, selectedItems);
			PrivateOrderActivity.appendItem(activity, item);
		} else {
			Toast.makeText(activity, R.string.tips_private_goods_no_select, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onDone() {
		// Closing the dialog this way also deletes the record stored under typeCode, calling
		// deleteItemRecord directly on the current thread.
		dialog.dismiss();
		PrivateOrderActivity.deleteItemRecord(activity, typeCode);
	}
}

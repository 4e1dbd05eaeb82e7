/*
 * Receives the goods details chosen in the private list dialog and submits only those that are
 * checked and not yet saved; onDone just closes the dialog.
 */
package com.symetro.emenu.std;

import android.widget.Toast;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.GoodsDetail;
import com.symetro.emenu.widget.DialogPrivateList;

import java.util.ArrayList;
import java.util.List;

final class PrivateGoodsFilterCallback implements Callback {
	final PrivateOrderActivity activity;
	final DialogPrivateList dialog;
	final String typeCode;
	PrivateGoodsFilterCallback(PrivateOrderActivity activity, DialogPrivateList dialog, String typeCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.typeCode = typeCode;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onUpdate(Object... paramArgs) {
		List<GoodsDetail> selectedItems = (List<GoodsDetail>)paramArgs[0];
		if (selectedItems != null && !selectedItems.isEmpty()) {
			List<GoodsDetail> filteredItems = new ArrayList<GoodsDetail>();
			for (GoodsDetail item : selectedItems) {
				// Example: A is saved and checked, B is unsaved and unchecked, and C is unsaved
				// and checked. A and B are collected here and removed from the caller's list in
				// place, so only C is submitted. If every item is filtered out, submitGoods gets
				// an empty list.
				if (item.isSaved() || !item.isChecked()) {
					filteredItems.add(item);
				}
			}
			if (filteredItems.size() > 0) {
				selectedItems.removeAll(filteredItems);
			}
			PrivateOrderActivity.submitGoods(activity, dialog, selectedItems);
		} else {
			Toast.makeText(activity, R.string.tips_private_goods_no_select, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onDone() {
		dialog.dismiss();
	}
}

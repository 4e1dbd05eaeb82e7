/*
 * Single-choice adapter for the cancel-goods dialog whose bindRow writes each cancel-reason item's
 * name into the row holder's text view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.model.CancelGoodsItem;

final class CancelGoodsAdapter extends SingleChoiceAdapter {
	final DialogCancelGoods goods;
	
	CancelGoodsAdapter(DialogCancelGoods goods, Context context) {
		super(context);
		this.goods = goods;
	}
	
	@Override
	public void bindRow(int position, View convertView, SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
		CancelGoodsItem item = (CancelGoodsItem) adapter.getItem(position);
		// A null item leaves the row's text as it was.
		if (item != null) {
			holder.textView.setText(item.getName());
		}
	}
}

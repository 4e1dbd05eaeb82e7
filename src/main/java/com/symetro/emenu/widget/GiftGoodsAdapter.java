/*
 * Binds gift goods into SingleChoiceAdapter rows, putting each GiftGoods name into the row
 * holder's text view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.model.GiftGoods;

/**
 * 选择赠送商品列表
 * 
 *
 */
final class GiftGoodsAdapter extends SingleChoiceAdapter {
	final DialogGiftGoods goods;

	GiftGoodsAdapter(DialogGiftGoods goods, Context context) {
		super(context);
		this.goods = goods;
	}

	@Override
	public void bindRow(int position, View row, SingleChoiceHolder holder,
			SingleChoiceAdapter adapter) {
		GiftGoods gift = (GiftGoods) adapter.getItem(position);
		// A null item leaves the recycled row's previous text in place.
		if (gift != null) {
			holder.textView.setText(gift.getName());
		}

	}
}

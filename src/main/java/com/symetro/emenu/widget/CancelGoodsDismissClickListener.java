/*
 * Closes the cancel-goods dialog when its dismiss view is clicked.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class CancelGoodsDismissClickListener implements View.OnClickListener {
	final DialogCancelGoods goods;
	
	CancelGoodsDismissClickListener(DialogCancelGoods goods) {
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		this.goods.dismiss();
	}
	
}

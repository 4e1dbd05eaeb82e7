/*
 * Closes the gift dialog on a plain click, with no threshold check.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭赠送窗口
final class GiftDismissListener implements OnClickListener {
	final DialogGiftGoods goods;

	GiftDismissListener(DialogGiftGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		goods.dismiss();
	}
}

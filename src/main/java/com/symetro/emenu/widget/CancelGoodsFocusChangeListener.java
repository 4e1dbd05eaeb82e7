/*
 * Shows the cancel-goods dialog's hide-keyboard button when the watched view gains focus; losing
 * focus leaves the button as it is.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class CancelGoodsFocusChangeListener implements View.OnFocusChangeListener {
	final DialogCancelGoods goods;
	
	CancelGoodsFocusChangeListener(DialogCancelGoods goods) {
		this.goods = goods;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// 当获得焦点时，显示键盘隐藏按钮
			this.goods.hideInputButton.setVisibility(View.VISIBLE);
		}
	}
}

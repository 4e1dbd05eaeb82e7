/*
 * Shows the hide-keyboard button when a gift input gains focus. Losing focus leaves the button as
 * it is; GiftHideKeyboardListener hides it.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.View.OnFocusChangeListener;

// 设置焦点变化处理
final class GiftFocusListener implements OnFocusChangeListener {
	final DialogGiftGoods goods;

	GiftFocusListener(DialogGiftGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			goods.hideInputButton.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Hides the keyboard for the gift reason input, moves focus to the window's root view and hides
 * the hide-keyboard button.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

// 隐藏键盘
final class GiftHideKeyboardListener implements OnClickListener {
	final DialogGiftGoods goods;

	GiftHideKeyboardListener(DialogGiftGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) goods.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(goods.reasonInput.getWindowToken(), 0);
		goods.getWindow().getDecorView().requestFocus();
		// The button has to be hidden here because GiftFocusListener only ever shows it.
		goods.hideInputButton.setVisibility(View.GONE);
	}
}

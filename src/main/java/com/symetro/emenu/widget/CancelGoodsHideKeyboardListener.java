/*
 * Hides the soft keyboard of the cancel-goods dialog together with the button that asks for it.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CancelGoodsHideKeyboardListener implements View.OnClickListener {
	final DialogCancelGoods goods;
	
	CancelGoodsHideKeyboardListener(DialogCancelGoods goods) {
		this.goods = goods;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)
				goods.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 隐藏系统软键盘
		imm.hideSoftInputFromWindow(
				this.goods.reasonEdit.getWindowToken(), 0
		);
		
		// 焦点移开并隐藏键盘按钮
		this.goods.getWindow().getDecorView().requestFocus();
		// Focus has already moved to the decor view, so the button stays hidden until the focus
		// listener sees a new focus gain.
		this.goods.hideInputButton.setVisibility(View.GONE);
	}
}

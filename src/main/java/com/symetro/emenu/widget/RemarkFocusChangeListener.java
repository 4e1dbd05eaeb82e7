/*
 * Shows the bill-remark dialog's hide-keyboard button when the watched view gains focus;
 * RemarkHideKeyboardListener hides it again.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class RemarkFocusChangeListener implements View.OnFocusChangeListener {
	final DialogAllBillRemark remark;
	
	RemarkFocusChangeListener(DialogAllBillRemark remark) {
		this.remark = remark;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			remark.hideInputButton.setVisibility(View.VISIBLE);
		}
	}
}

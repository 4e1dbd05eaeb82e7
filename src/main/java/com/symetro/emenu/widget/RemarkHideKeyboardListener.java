/*
 * Hides the soft keyboard of the bill-remark dialog together with the button that asks for it.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RemarkHideKeyboardListener implements View.OnClickListener {
	final DialogAllBillRemark remark;
	
	RemarkHideKeyboardListener(DialogAllBillRemark remark) {
		this.remark = remark;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) remark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(this.remark.remarkEdit.getWindowToken(), 0);
		
		// Moving focus off the remark field lets a later tap on it gain focus again and bring the
		// button back.
		this.remark.getWindow().getDecorView().requestFocus();
		this.remark.hideInputButton.setVisibility(View.GONE);
	}
}

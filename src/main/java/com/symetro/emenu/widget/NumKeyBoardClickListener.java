/*
 * Tells numeric keyboard keys apart by their String tags: ok reports getResult without dismissing,
 * cancel reports done and dismisses, delete removes a character, and any other tag is appended.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class NumKeyBoardClickListener implements View.OnClickListener {

	final NumKeyBoardView view;

	NumKeyBoardClickListener(NumKeyBoardView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// A key without a tag would throw here.
		String value = (String) v.getTag();
		if (value.equals("ok")) {
			float input = view.getResult();
			if (view.resultListener != null) {
				view.resultListener.onUpdate(input);
			}
		} else if (value.equals("cancel")) {
			if (view.resultListener != null) {
				view.resultListener.onDone();
			}
			view.dismissDialog();
		} else if (value.equals("delete")) {
			view.deleteLast();
		} else if (value.equals(".")) {
			// only one decimal point is allowed
			if (view.displayText.getText().toString().indexOf(".") >= 0) {
				return;
			}
			view.appendInput(value);
		} else {
			view.appendInput(value);
		}
	}
}

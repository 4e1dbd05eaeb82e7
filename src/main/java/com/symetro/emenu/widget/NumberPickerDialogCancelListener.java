/*
 * A click listener that cancels the inner dialog held by NumberPickerDialog, rather than
 * dismissing it.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class NumberPickerDialogCancelListener implements View.OnClickListener {

	final NumberPickerDialog dialog;

	NumberPickerDialogCancelListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.cancel();
	}
}

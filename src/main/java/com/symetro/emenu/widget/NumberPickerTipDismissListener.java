/*
 * Handles the positive button of the zero-value tip; it only closes the tip, leaving the number
 * picker dialog open for a new value.
 */
package com.symetro.emenu.widget;

import android.content.DialogInterface;

final class NumberPickerTipDismissListener implements DialogInterface.OnClickListener {

	final NumberPickerDialogOkListener listener;

	NumberPickerTipDismissListener(NumberPickerDialogOkListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

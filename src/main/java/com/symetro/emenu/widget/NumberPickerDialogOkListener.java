/*
 * Confirms the number picker: it commits the typed text, then hands valueText to the listener and
 * dismisses, unless optionFlag is false and the value is zero, in which case it shows a tip
 * instead.
 */
package com.symetro.emenu.widget;

import android.app.AlertDialog;
import android.view.View;

import com.symetro.emenu.std.R;

final class NumberPickerDialogOkListener implements View.OnClickListener {

	final NumberPickerDialog dialog;

	NumberPickerDialogOkListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.numberPicker.commitInput();
			if (dialog.showDecimal) {
				dialog.pointPicker.commitInput();
			}
			// Only the strings 0, 0.0 and 0.00 count as zero; with no listener the click does
			// nothing.
			if (!dialog.optionFlag && (dialog.valueText.equals("0.00") || dialog.valueText.equals("0") || dialog.valueText.equals("0.0"))) {
				new AlertDialog.Builder(dialog.context)
						.setTitle(R.string.tips_please_input_valid_number)
						.setPositiveButton(dialog.context.getString(R.string.btn_confirm), new NumberPickerTipDismissListener(this))
						.show();
			} else {
				dialog.listener.onNumberPicked(dialog.valueText);
				dialog.dialog.dismiss();
			}
		}
	}
}

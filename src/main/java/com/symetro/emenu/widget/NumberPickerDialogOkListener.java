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
		if (dialog.resultListener != null) {
			// Commits any typed text before the value is read; with no result listener, OK does
			// nothing.
			dialog.integerPicker.commitInput();
			if (dialog.hasDecimal) {
				dialog.decimalPicker.commitInput();
			}
			// Only these three literal spellings count as zero; the picker stays open until
			// another value is confirmed.
			if (!dialog.allowZero && (dialog.value.equals("0.00") || dialog.value.equals("0") || dialog.value.equals("0.0"))) {
				new AlertDialog.Builder(dialog.context)
						.setTitle(R.string.tips_please_input_valid_number)
						.setPositiveButton(dialog.context.getString(R.string.btn_confirm), new NumberPickerTipDismissListener(this))
						.show();
			} else {
				dialog.resultListener.onValueSet(dialog.value);
				dialog.pickerDialog.dismiss();
			}
		}
	}
}

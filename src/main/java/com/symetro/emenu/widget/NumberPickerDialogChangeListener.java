/*
 * Rebuilds the picker dialog's value text on each change: with decimals shown it joins the integer
 * part, a point, the first decimal and secondDecimal, so 3, 5 and 0 give 3.50; otherwise it uses
 * the integer alone.
 */
package com.symetro.emenu.widget;

final class NumberPickerDialogChangeListener implements NumberPicker.OnChangedListener {

	final NumberPickerDialog dialog;

	NumberPickerDialogChangeListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {
		dialog.integerPart = dialog.numberPicker.getCurrent();
		dialog.firstDecimal = dialog.pointPicker.getCurrent();
		if (dialog.showDecimal) {
			dialog.valueText = dialog.integerPart + "." + dialog.firstDecimal + dialog.secondDecimal;
		} else {
			dialog.valueText = String.valueOf(dialog.integerPart);
		}

		dialog.currentNumView.setText(dialog.valueText);
	}
}

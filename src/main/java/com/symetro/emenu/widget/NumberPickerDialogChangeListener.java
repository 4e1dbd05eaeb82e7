package com.symetro.emenu.widget;

final class NumberPickerDialogChangeListener implements NumberPicker.OnChangedListener {

	final NumberPickerDialog dialog;

	NumberPickerDialogChangeListener(NumberPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {
		dialog.integerValue = dialog.integerPicker.getCurrent();
		dialog.decimalValue = dialog.decimalPicker.getCurrent();
		if (dialog.hasDecimal) {
			// The decimal part is appended as is; integer 3, decimal 5 and suffix "0" give "3.50".
			dialog.value = dialog.integerValue + "." + dialog.decimalValue + dialog.decimalSuffix;
		} else {
			dialog.value = String.valueOf(dialog.integerValue);
		}

		dialog.valueText.setText(dialog.value);
	}
}

/*
 * An input filter for the picker: without displayed values it defers to the numeric filter;
 * otherwise it keeps an edit only if the resulting text, ignoring case, starts some displayed
 * value.
 */
package com.symetro.emenu.widget;

import android.text.InputFilter;
import android.text.Spanned;

final class NumberPickerInputFilter implements InputFilter {

	final NumberPicker picker;

	NumberPickerInputFilter(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (picker.displayedValues == null) {
			return picker.numberInputFilter.filter(source, start, end, dest, dstart, dend);
		}

		CharSequence filtered = String.valueOf(source.subSequence(start, end));
		// Checks the text as it would read after the edit, so 'm' followed by a typed 'a' gives
		// 'ma'.
		String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
		String str = String.valueOf(result).toLowerCase();
		for (String val : picker.displayedValues) {
			String valLowerCase = val.toLowerCase();
			if (valLowerCase.startsWith(str)) {
				return filtered;
			}
		}
		return "";
	}
}

/*
 * A key listener for the picker's text field that accepts only ACCEPTED_CHARS and rejects any edit
 * whose resulting value parses above maxValue, returning an empty string in that case.
 */
package com.symetro.emenu.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class NumberPickerKeyListener extends NumberKeyListener {

	final NumberPicker picker;

	NumberPickerKeyListener(NumberPicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	protected char[] getAcceptedChars() {
		return NumberPicker.ACCEPTED_CHARS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
		// The super filter returns null when it keeps the input unchanged, so the original range
		// is used instead.
		if (filtered == null) {
			filtered = source.subSequence(start, end);
		}

		String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());

		// An empty result, as when the field is cleared, is returned as is, without parsing.
		if ("".equals(result)) {
			return result;
		}
		int val = picker.parseValue(result);
		/*
		 * Ensure the user can't type in a value greater than the max allowed.
		 */
		if (val > picker.maxValue) {
			return "";
		} else {
			return filtered;
		}
	}
}

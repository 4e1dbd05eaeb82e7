/*
 * Formats picker values with at least two digits, so 5 shows as 05 and 12 stays 12, reusing one
 * buffer and one argument array across calls.
 */
package com.symetro.emenu.widget;

import java.util.Formatter;

final class NumberPickerFormatter implements NumberPicker.Formatter {

	final StringBuilder builderBuffer = new StringBuilder();
	final Formatter formatter = new Formatter(builderBuffer);
	final Object[] args = new Object[1];

	@Override
	public String format(int value) {
		args[0] = value;
		builderBuffer.delete(0, builderBuffer.length());
		formatter.format("%02d", args);
		return formatter.toString();
	}
}

/*
 * Keeps the date-time picker's number pickers consistent by calling syncPickers after every change
 * of a watched picker.
 */
package com.symetro.emenu.widget;

final class DateTimePickerChangeListener implements NumberPicker.OnChangedListener {
	final DialogDateTimePicker picker;
	
	DateTimePickerChangeListener(DialogDateTimePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onChanged() {
		this.picker.syncPickers();
	}
}

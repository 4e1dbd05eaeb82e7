/*
 * Stores the checked state in timeEnabled, which the confirm listener passes on to the callback,
 * and shows the time pickers only while it is checked.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.CompoundButton;

final class DateTimeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogDateTimePicker picker;
	
	DateTimeCheckChangeListener(DialogDateTimePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.picker.timeEnabled = isChecked;
		if (isChecked) {
			this.picker.timeLayout.setVisibility(View.VISIBLE);
		} else {
			this.picker.timeLayout.setVisibility(View.GONE);
		}
	}
}

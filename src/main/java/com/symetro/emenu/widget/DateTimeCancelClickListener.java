/*
 * Closes the date-time picker dialog on a cancel click without calling its callback.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DateTimeCancelClickListener extends OnClickThresholdListener {
	final DialogDateTimePicker picker;
	
	DateTimeCancelClickListener(DialogDateTimePicker picker) {
		super();
		this.picker = picker;
	}
	
	@Override
	public final boolean onThresholdClick(View v) {
		this.picker.dismiss();
		return false;
	}
}

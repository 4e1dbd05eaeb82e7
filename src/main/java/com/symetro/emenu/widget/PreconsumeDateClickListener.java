/*
 * Opens a date-time picker seeded with the booking time field's current text and routes the chosen
 * value back into that field through PreconsumeDateCallback.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PreconsumeDateClickListener extends OnClickThresholdListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeDateClickListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View view) {
		DialogDateTimePicker picker = new DialogDateTimePicker(
				dialog.getContext());
		picker.setDateTime(dialog.bookTimeInput.getText().toString());
		picker.setCallback(new PreconsumeDateCallback(this));
		picker.show();
		return false;
	}
}

/*
 * Switches the preconsume creation form between booking and queue modes whenever the checked radio
 * button changes.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.RadioGroup;

import com.symetro.emenu.std.R;

final class PreconsumeTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeTypeChangeListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Booking mode clears immediate, shows the table label, table button and time picker
		// button, and disables typing in the time field, leaving the picker button to fill it.
		if (checkedId == R.id.radio_type_booking) {
			dialog.immediate = false;
			dialog.bookTimeLabel.setText(dialog.getContext().getText(
					R.string.lbl_preconsume_book_time));
			dialog.findViewById(R.id.textview_book_table).setVisibility(View.VISIBLE);
			dialog.tableButton.setVisibility(View.VISIBLE);
			dialog.bookTimeInput.setEnabled(false);
			dialog.bookTimeInput.setHint(R.string.hint_set_booking_time);
			dialog.timePickerButton.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.radio_type_queue) {
			dialog.immediate = true;
			dialog.bookTimeLabel.setText(dialog.getContext().getText(
					R.string.lbl_preconsume_book_serial));
			dialog.findViewById(R.id.textview_book_table).setVisibility(View.GONE);
			dialog.bookTimeInput.setEnabled(true);
			dialog.bookTimeInput.setHint(R.string.hint_set_queue_serial);
			dialog.tableButton.setVisibility(View.GONE);
			dialog.timePickerButton.setVisibility(View.GONE);
		}

		// Clearing runs on every change, so a time or serial entered in one mode never carries
		// into the other.
		dialog.bookTimeInput.setText("");
	}
}

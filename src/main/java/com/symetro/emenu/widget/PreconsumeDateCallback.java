/*
 * Copies the date-time text returned by the picker into the booking time field; a null first
 * result leaves the field as it was, and onDone does nothing.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

final class PreconsumeDateCallback implements Callback {

	final PreconsumeDateClickListener parent;

	PreconsumeDateCallback(PreconsumeDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onUpdate(Object... result) {
		if (result[0] != null) {
			String value = (String) result[0];
			parent.dialog.bookTimeInput.setText(value);
		}
	}

	@Override
	public final void onDone() {
	}
}

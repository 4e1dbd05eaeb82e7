/*
 * Opens a new date-time picker on each click, wired to a DateTimePickCallback that reaches the
 * activity through this listener's activity field.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.widget.DialogDateTimePicker;

final class DateTimePickClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	DateTimePickClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		DialogDateTimePicker dialog = new DialogDateTimePicker(activity);
		dialog.setCallback(new DateTimePickCallback(this));
		dialog.show();
	}
}

/*
 * On confirm, asks the date-time picker to update its selected time and, if that succeeds, reports
 * the time and the time-enabled flag to the callback before closing. A failed update shows a tip
 * and keeps the dialog open for correction.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

final class DateTimeConfirmClickListener extends OnClickThresholdListener {
	final DialogDateTimePicker picker;
	
	DateTimeConfirmClickListener(DialogDateTimePicker picker) {
		super();
		this.picker = picker;
	}
	
	@Override
	public final boolean onThresholdClick(View v) {
		// 更新日期信息
		if (this.picker.updateSelectedTime()) {
			if (this.picker.callback != null) {
				this.picker.callback.onUpdate(
						this.picker.selectedTime, this.picker.timeEnabled
				);
			}
			this.picker.dismiss();
		} else {
			DialogMessage.showMessage(
					this.picker.getContext(),
					this.picker.getContext().getString(
							R.string.tips_set_time_correct
					)
			);
		}
		return false;
	}
}

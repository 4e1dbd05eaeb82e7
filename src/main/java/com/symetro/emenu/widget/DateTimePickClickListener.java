/*
 * Opens a date-time picker for either the start or the end time field, prefilled with that field's
 * current text. The chosen field is stored in the dialog's summaryText, so DateTimePickCallback
 * knows where to write the pick.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.std.R;

/**
 * 日期时间选择事件监听
 *
 */
final class DateTimePickClickListener extends OnClickThresholdListener {
	
	final DialogMemberConsumeHistory history;
	
	DateTimePickClickListener(DialogMemberConsumeHistory history) {
		this.history = history;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		DialogDateTimePicker datetimeDialog = new DialogDateTimePicker(history.getContext());
		
		// Any other view id keeps the previously chosen summaryText, which must then be non-null
		// for the read below.
		switch (v.getId()) {
			case R.id.btn_time_start_picker:
				history.summaryText = history.startTimeInput;
				break;

			case R.id.btn_time_end_picker:
				history.summaryText = history.endTimeInput;
				break;
		}
		
		String value = history.summaryText.getText().toString();

		if (!TextUtils.isEmpty(value)) {
			datetimeDialog.setDateTime(value);
		}
		
		datetimeDialog.setCallback(new DateTimePickCallback(this));
		
		datetimeDialog.show();
		
		return false;
	}
}

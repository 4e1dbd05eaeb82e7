/*
 * Opens a date-time picker seeded from the query dialog's time field, with time selection enabled
 * only when hasSelection is set; PickerResultCallback receives the picked value and reruns the
 * search.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;

final class ClickSearchListener extends OnClickThresholdListener
{
	final DialogPreconsumeQuery query;
	
	ClickSearchListener(DialogPreconsumeQuery query)
	{
		this.query = query;
	}
	
	@Override
	public boolean onThresholdClick(final View v)
	{
		DialogDateTimePicker dialog = new DialogDateTimePicker(query.getContext());
		dialog.setTimeEnabled(query.hasSelection);
		String dateTime = query.timeInput.getText().toString();
		
		if (!TextUtils.isEmpty(dateTime))
			dialog.setDateTime(dateTime);
		
		dialog.setCallback(new PickerResultCallback(this));
		dialog.show();

		return false;
	}
}

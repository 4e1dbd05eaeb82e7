/*
 * Receives the date-time picker's result, writes the date string into the query dialog's time
 * field, stores the time-enabled flag and reruns the search.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

final class PickerResultCallback implements Callback
{
	final ClickSearchListener owner;

	PickerResultCallback(ClickSearchListener listener)
	{
		owner = listener;
	}

	@Override
	public void onUpdate(Object... returnValue)
	{
		if (returnValue.length > 0)
		{
			// 日期时间
			String dateTime = (String) returnValue[0];

			owner.query.timeInput.setText(dateTime);
			// The second value is cast to Boolean.
			owner.query.hasSelection = (Boolean) returnValue[1];
			DialogPreconsumeQuery.searchPreconsumes(owner.query);
		}
	}

	@Override
	public void onDone()
	{
		
	}
}

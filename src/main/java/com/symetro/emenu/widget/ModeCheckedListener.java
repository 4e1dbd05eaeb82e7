/*
 * Turns the two mode checkboxes into the owner's lastPosition filter and reruns the search after
 * every change.
 */
package com.symetro.emenu.widget;

import android.widget.CompoundButton;

final class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final DialogPreconsumeQuery query;

	ModeCheckedListener(DialogPreconsumeQuery dialog)
	{
		query = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// 仅选中其中一项时记录所选项，否则为 -1
		final boolean multi = query.bookingCheck.isChecked() ^ query.queueCheck.isChecked();
		
		// For example, booking checked alone gives 1, queue alone gives 0, both or neither give
		// -1.
		if (multi)
		{
			if (query.bookingCheck.isChecked())
				query.lastPosition = 1;
			else
				query.lastPosition = 0;
		}else
		{
			query.lastPosition = -1;
		}

		DialogPreconsumeQuery.searchPreconsumes(query);
	}
}

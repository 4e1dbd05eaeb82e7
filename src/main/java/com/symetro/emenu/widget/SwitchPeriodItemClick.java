/*
 * Passes the tapped period item to the owner's listener2 when one is set, then closes the dialog
 * whether or not a listener received it.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.PeriodItem;

final class SwitchPeriodItemClick implements AdapterView.OnItemClickListener
{
	final DialogSwitchPeriod owner;

	SwitchPeriodItemClick(DialogSwitchPeriod dialog)
	{
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view,
							int _position, long _id)
	{
		PeriodItem item = (PeriodItem) _parent.getItemAtPosition(_position);

		if (owner.listener2 != null)
			owner.listener2.onUpdate(item);

		owner.dismiss();
	}
}

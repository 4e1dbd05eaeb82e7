/*
 * Reports cancellation of the table type dialog through its listener's onDone, doing nothing when
 * no listener is set.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PrivateTableTypeCancelClick implements View.OnClickListener 
{
	final DialogPrivateTableType owner;
	
	PrivateTableTypeCancelClick(DialogPrivateTableType dialog)
	{
		owner = dialog;
	}
	
	@Override
	public void onClick(View _view)
	{
		if (owner.listener != null)
		{
			owner.listener.onDone();
		}
	}
}

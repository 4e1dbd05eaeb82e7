/*
 * Reports cancellation of the table archive dialog through its listener's onDone, doing nothing
 * when no listener is set.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PrivateTableArchiveCancelClick implements View.OnClickListener 
{
	final DialogPrivateTableArchive owner;
	
	PrivateTableArchiveCancelClick(DialogPrivateTableArchive dialog)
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

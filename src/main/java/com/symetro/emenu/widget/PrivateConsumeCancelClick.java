/*
 * Reports cancellation through the owning dialog's listener onDone; nothing happens when no
 * listener is set.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PrivateConsumeCancelClick implements View.OnClickListener
{
	final DialogPrivateListConsume owner;

	PrivateConsumeCancelClick(DialogPrivateListConsume dialog)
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

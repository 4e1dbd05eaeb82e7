/*
 * Sends the selected consume record to the owner's listener on confirm, or shows a no-selection
 * toast when no row has been picked yet; without a listener the click does nothing.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.Toast;

import com.symetro.emenu.std.R;

final class PrivateConsumeConfirmClick implements View.OnClickListener
{
	final DialogPrivateListConsume owner;

	PrivateConsumeConfirmClick(DialogPrivateListConsume dialog)
	{
		owner = dialog;
	}

	@Override
	public void onClick(View _view)
	{
		if (owner.listener != null)
		{
			if (owner.data != null)
				owner.listener.onUpdate(owner.data);
			else
				Toast.makeText(owner.getContext(), R.string.tips_private_consume_no_select, Toast.LENGTH_SHORT).show();
		}
	}
}

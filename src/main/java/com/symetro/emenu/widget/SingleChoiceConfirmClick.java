/*
 * Confirms a single-choice dialog by calling its listener's onDone when one is set, and dismisses
 * the dialog in every case afterward.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class SingleChoiceConfirmClick extends OnClickThresholdListener
{
	final DialogSingleChoice owner;

	SingleChoiceConfirmClick(DialogSingleChoice dialog)
	{
		owner = dialog;
	}

	@Override
	public boolean onThresholdClick(View view)
	{
		if (owner.listener != null)
		{
			owner.listener.onDone();
		}
		owner.dismiss();
		
		return false;
	}
}

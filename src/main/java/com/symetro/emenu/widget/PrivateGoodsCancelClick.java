/*
 * Reports cancellation of the goods list dialog through its listener's onDone, and does nothing
 * without a listener.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PrivateGoodsCancelClick implements View.OnClickListener
{
	final DialogPrivateListGoods owner;

	PrivateGoodsCancelClick(DialogPrivateListGoods dialog)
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

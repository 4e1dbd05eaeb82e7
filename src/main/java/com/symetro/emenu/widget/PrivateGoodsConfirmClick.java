package com.symetro.emenu.widget;

import android.view.View;

final class PrivateGoodsConfirmClick implements View.OnClickListener
{
	final DialogPrivateListGoods owner;

	PrivateGoodsConfirmClick(DialogPrivateListGoods dialog)
	{
		owner = dialog;
	}

	@Override
	public void onClick(View _view)
	{
		if (owner.listener != null)
		{
			// Reports only whether any row is selected, not which rows.
			owner.listener.onUpdate(!owner.adapter.getSelectedItems().isEmpty());
		}
	}
}

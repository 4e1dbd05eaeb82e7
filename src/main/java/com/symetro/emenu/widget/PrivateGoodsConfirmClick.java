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
			// Reports the selected rows, as PrivateGoodsCallback and the std/ receivers read them.
			owner.listener.onUpdate(owner.adapter.getSelectedItems());
		}
	}
}

/*
 * Toggles a tapped row in the goods adapter's selection; PrivateGoodsConfirmClick later reports
 * the selected items to the listener.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

final class PrivateGoodsItemClick implements AdapterView.OnItemClickListener
{
	final DialogPrivateListGoods owner;

	PrivateGoodsItemClick(DialogPrivateListGoods dialog)
	{
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view,
	        int _position, long _id)
	{
		owner.adapter.toggleSelection(_position);
	}
}

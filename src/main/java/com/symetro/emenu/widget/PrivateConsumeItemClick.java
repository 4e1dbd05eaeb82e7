/*
 * Makes a tapped row the dialog's single selected record, which PrivateConsumeConfirmClick later
 * sends; the adapter stores the position and redraws so the list reflects the choice.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

final class PrivateConsumeItemClick implements AdapterView.OnItemClickListener
{
	final DialogPrivateListConsume owner;

	PrivateConsumeItemClick(DialogPrivateListConsume dialog)
	{
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view,
	        int _position, long _id)
	{
		// 选择记录
		owner.data = owner.adapter.getItem(_position);

		// 记住选中的item下表
		owner.adapter.setSelectedPosition(_position);

		// 记录发生变化刷新界面
		owner.adapter.notifyDataSetChanged();
	}
}

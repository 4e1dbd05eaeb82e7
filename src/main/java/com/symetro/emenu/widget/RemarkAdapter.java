/*
 * Binds each row of a single-choice list to a remark's content text; the item is taken from the
 * adapter passed in and cast to RemarkItem, so the list must hold only RemarkItem objects.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.model.RemarkItem;

final class RemarkAdapter extends SingleChoiceAdapter
{
	final DialogAllBillRemark owner;

	RemarkAdapter(DialogAllBillRemark dialog, Context context)
	{
		super(context);
		owner = dialog;
	}

	@Override
	public void bindRow(int position, View view, SingleChoiceHolder holder, SingleChoiceAdapter adapter)
	{
		RemarkItem item = (RemarkItem) adapter.getItem(position);
		holder.textView.setText(item.getContent());
	}
}

/*
 * Delegates row binding to the owning DialogSingleChoice's bindItem, so subclasses of that dialog,
 * such as SwitchTableSingleChoiceAdapter, decide what each row shows.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;

final class SingleChoiceDialogAdapter extends SingleChoiceAdapter
{
	final DialogSingleChoice owner;
	SingleChoiceDialogAdapter(DialogSingleChoice dialog, Context context)
	{
		super(context);
		owner = dialog;
	}
	@Override
	public void bindRow(int position, View view, SingleChoiceHolder holder, SingleChoiceAdapter adapter)
	{
		owner.bindItem(position, view, holder, adapter);
	}
}

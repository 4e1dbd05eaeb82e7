/*
 * A single-choice dialog for the switch-table screen whose rows hold plain strings: each row shows
 * its string and also stores it on the view under the tag_item_data tag, so it can be read back
 * from the view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.std.R;

final class SwitchTableSingleChoiceAdapter extends DialogSingleChoice
{
	final DialogSwitchTable owner;
	
	SwitchTableSingleChoiceAdapter(DialogSwitchTable dialog, Context context)
	{
		super(context);
		owner = dialog;
	}
	@Override
    public void bindItem(int position,View view,SingleChoiceHolder holder,SingleChoiceAdapter adapter)
    {
		String item = (String)adapter.getItem(position);
		
		holder.textView.setText(item);
		
		view.setTag(R.id.tag_item_data, item);
    }
}

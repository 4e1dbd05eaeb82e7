/*
 * A single-choice dialog over a list of maps; each row shows the map's "name" entry and carries
 * its "id" entry as the text view's tag.
 */
package com.symetro.emenu.std;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.widget.DialogSingleChoice;

import java.util.ArrayList;
import java.util.HashMap;

final class ChoiceItemDialog extends DialogSingleChoice
{
	final WelcomeActivity activity;
	final ArrayList items;
	
	ChoiceItemDialog(WelcomeActivity a, Context context, ArrayList arr)
		{super(context); activity = a; items = arr;}

	@Override
	public final void bindItem(int position, View ui, SingleChoiceHolder h, SingleChoiceAdapter adapter)
	{
		// The text comes from the constructor's items list, but the tag comes from
		// adapter.getItem. Both must hold the same maps in the same order, or a row's label and id
		// disagree. "name" must be a CharSequence or the cast fails.
		h.textView.setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get("name"));
		h.textView.setTag( ((HashMap) adapter.getItem(position)).get("id") );
	}
}

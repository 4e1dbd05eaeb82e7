/*
 * Single-choice dialog listing cloud registration types, one row per HashMap in items.
 */
package com.symetro.emenu.std;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.widget.DialogSingleChoice;

import java.util.ArrayList;
import java.util.HashMap;

final class CloudRegistTypeDialogAdapter extends DialogSingleChoice {
	final SysConfigActivity activity;
	final ArrayList items;
	CloudRegistTypeDialogAdapter(SysConfigActivity activity, Context context, ArrayList items) {
		super(context);
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void bindItem(int position, View convertView, SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
		// Each map must hold a CharSequence under "name" for the label. Its "id" is stored as the
		// row's tag, and CloudRegistTypeItemClickListener parses that tag with Integer.parseInt,
		// so the id's string form must be an integer.
		holder.textView.setText((CharSequence) ((HashMap) items.get(position)).get("name"));
		holder.textView.setTag(((HashMap) items.get(position)).get("id"));
	}
}

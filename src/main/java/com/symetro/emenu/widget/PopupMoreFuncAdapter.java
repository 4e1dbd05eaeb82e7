/*
 * Backs the more-functions popup list from the popup's items, inflating a fresh row for each
 * position and attaching a click listener that carries the position and the item. A null or empty
 * item list gives a count of zero.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.std.R;

final class PopupMoreFuncAdapter extends BaseAdapter {

	final PopupMoreFunc adapter;

	PopupMoreFuncAdapter(PopupMoreFunc adapter) {
		super();
		this.adapter = adapter;
	}

	private PopupMoreFuncItem getItemAt(int position) {
		// Returns null when there are no items; otherwise the position must be in range.
		return adapter.items != null && !adapter.items.isEmpty() ? (PopupMoreFuncItem) adapter.items.get(position) : null;
	}

	@Override
	public int getCount() {
		return adapter.items != null && !adapter.items.isEmpty() ? adapter.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new row.
		View v = adapter.inflater.inflate(R.layout.item_popup_more_icon, null);
		PopupMoreFuncItem item = getItemAt(position);
		v.setOnClickListener(new PopupMoreFuncItemClickListener(this, position, item));
		ImageView imageView = (ImageView) v.findViewById(R.id.imageview_icon);
		TextView textView = (TextView) v.findViewById(R.id.textview_name);
		imageView.setImageResource(item.nameResId);
		textView.setText(item.id);
		return v;
	}
}

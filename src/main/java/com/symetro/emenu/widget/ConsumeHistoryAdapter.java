/*
 * Lists a member's past bills from the owning dialog's consumes list, one TextView row per bill
 * showing its date and bill ID. The row whose index equals the dialog's selectedPosition gets a
 * highlight background and white text. Every other row gets no background and black text, so a
 * recycled view never keeps an old highlight.
 */
package com.symetro.emenu.widget;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetro.emenu.std.R;

import java.util.Map;

/**
 * 消费历史记录适配器
 *
 */
final class ConsumeHistoryAdapter extends BaseAdapter {

	final DialogMemberConsumeHistory history;
	
	ConsumeHistoryAdapter(DialogMemberConsumeHistory history) {
		this.history = history;
	}

	/**
	 * Rows are the maps listTableBills returns, with "consumeListID" and "date". A null or empty
	 * list gives null; otherwise position must be within the list.
	 */
	private Map getConsumeItem(int position) {
		return this.history.consumes == null || this.history.consumes.isEmpty() ? null : (Map) this.history.consumes.get(position);
	}

	@Override
	public int getCount() {
		return this.history.consumes == null || this.history.consumes.isEmpty() ? 0 : this.history.consumes.size();
	}

	@Override
	public Object getItem(int position) {
		return getConsumeItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView textView;
		
		if (convertView == null) {
			// Inflated with a null parent, so the layout's root must itself be a TextView for the
			// casts below.
			convertView = this.history.inflater.inflate(R.layout.item_member_consume_history, null);
			textView = (TextView)convertView;
		} else {
			textView = (TextView)convertView;
		}
		
		Map item = getConsumeItem(position);
		
		// getView is only asked for positions below getCount, which is zero when consumes is null
		// or empty, so item is non-null here; a missing key prints as null in the text.
		String text = item.get("date") + "  " + item.get("consumeListID");
		
		Log.d("MemberConsumeHistory", "item=" + text);
		
		textView.setText(text);
		
		if (position == this.history.selectedPosition) {
			textView.setBackgroundResource(R.drawable.bg_item_sub_type);
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setBackgroundDrawable(null);
			textView.setTextColor(Color.BLACK);
		}
		
		// Padding is set again on every bind because changing the background can replace the
		// view's padding with the drawable's own.
		textView.setPadding(15, 10, 10, 10);
		
		return convertView;
	}
}

/*
 * Feeds the booking search results of the preconsume query dialog into a list, one row per
 * BookingRecord with name, phone, a fixed booking type label and time. The row at the dialog's
 * selectedPosition gets a highlight background and white text, every other row no background and
 * black text; PreconsumeQueryItemListener moves that position and notifies the adapter.
 */
package com.symetro.emenu.widget;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.std.R;

final class PreconsumeQueryAdapter extends BaseAdapter {

	final DialogPreconsumeQuery dialog;

	PreconsumeQueryAdapter(DialogPreconsumeQuery dialog) {
		this.dialog = dialog;
	}

	private BookingRecord getItemAt(int index) {
		BookingRecord item = null;

		// Returns null for a null or empty result list.
		if (dialog.results != null && !dialog.results.isEmpty()) {
			item = dialog.results.get(index);
		}

		return item;
	}

	/**
	 * One colour for all four texts keeps selection and deselection consistent across the row.
	 */
	private static void setTextColors(ItemViews views, int color) {
		views.nameText.setTextColor(color);
		views.countText.setTextColor(color);
		views.priceText.setTextColor(color);
		views.totalText.setTextColor(color);
	}

	@Override
	public final int getCount() {
		int count = 0;

		if (dialog.results != null && !dialog.results.isEmpty()) {
			count = dialog.results.size();
		}

		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids equal positions.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ItemViews itemViews;
		String text;

		if (view == null) {
			view = dialog.inflater.inflate(R.layout.item_preconsume_list, null);
			// The ItemViews fields nameText, countText, priceText and totalText are bound to the
			// customer, phone, type and time views in that order.
			itemViews = new ItemViews();
			itemViews.nameText = (TextView) view
					.findViewById(R.id.textview_customer);
			itemViews.countText = (TextView) view
					.findViewById(R.id.textview_phone);
			itemViews.priceText = (TextView) view
					.findViewById(R.id.textview_type);
			itemViews.totalText = (TextView) view
					.findViewById(R.id.textview_time);
			view.setTag(itemViews);
		} else {
			itemViews = (ItemViews) view.getTag();
		}

		BookingRecord item = getItemAt(position);
		CharSequence cs = "";

		// An empty name shows the none label instead; getName must not return null here.
		if (item.getName().equals("")) {
			cs = dialog.getContext().getString(
					R.string.lbl_preconsume_book_name_none);
		} else {
			cs = item.getName();
		}

		// used bookings get a red marker in front of the name
		if (item.isUsed()) {
			// The used label is wrapped in parentheses and coloured red through HTML while the
			// name is HTML-escaped, so a used booking named A<B shows the red label followed by
			// A<B literally.
			text = "(" + dialog.getContext().getString(R.string.lbl_preconsume_book_flag_used) + ")";
			cs = Html.fromHtml("<font color=\"#ff0000\">" + text + "</font>"
					+ TextUtils.htmlEncode(cs.toString()));
		}

		itemViews.nameText.setText(cs);
		itemViews.countText.setText(item.getPhone());
		itemViews.priceText
				.setText(R.string.lbl_preconsume_book_type_book);
		itemViews.totalText.setText(item.getTime());

		// Both branches reset background and text colours, because a recycled row may carry the
		// previous row's state.
		if (position == dialog.selectedPosition) {
			view.setBackgroundResource(R.drawable.bg_item_sub_type);
			setTextColors(itemViews, Color.WHITE);
		} else {
			view.setBackgroundDrawable(null);
			setTextColors(itemViews, Color.BLACK);
		}
		return view;
	}
}

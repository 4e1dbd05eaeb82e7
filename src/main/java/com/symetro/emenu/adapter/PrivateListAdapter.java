/*
 * Backs two private lists chosen by mode. Mode 10 shows consume records as day and time split from
 * a map's date string. Mode 11 shows goods, either OrderItem or GoodsDetail, with a check box that
 * mirrors the selectedItems list. toggleSelection and selectAll change that list and getView reads
 * it. Each checkable row gets a CheckItemClickListener that flips the box and forwards the
 * position to itemClickListener. Any other mode returns a null view.
 */
package com.symetro.emenu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symetro.emenu.model.GoodsDetail;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter class of the private consume and goods lists
 */
public final class PrivateListAdapter extends ArrayAdapter {

	private int mode;
	private LayoutInflater inflater;
	/**
	 * Row highlighted in consume mode; -1 means none.
	 */
	private int selectedPosition = -1;

	private List sourceItems;

	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * getSelectedItems returns this same list, so callers see later changes and their own edits
	 * change the selection.
	 */
	private List selectedItems = new LinkedList();

	public PrivateListAdapter(Context context, int mode, List items) {
		super(context, 0, items);
		this.sourceItems = items;
		this.mode = mode;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the selection first, then adds every item, so each item is selected once.
	 */
	public void selectAll() {
		selectedItems.clear();
		selectedItems.addAll(sourceItems);
	}

	public void setSelectedPosition(int selectedItem) {
		this.selectedPosition = selectedItem;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public List getSelectedItems() {
		return this.selectedItems;
	}

	/**
	 * Adds the item at position when absent, otherwise removes its first equal entry, so two calls
	 * restore the original state.
	 */
	public void toggleSelection(int position) {
		Object value = getItem(position);

		if (selectedItems.contains(value)) {
			selectedItems.remove(value);
		} else {
			selectedItems.add(value);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		String field1 = null;
		String field2 = null;

		switch (mode) {

		case 10: // consume records
			ConsumeViewHolder consumeHolder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_private_consume, null);
				consumeHolder = new ConsumeViewHolder();
				consumeHolder.dayText = (TextView) view
						.findViewById(R.id.item_private_consume_day);
				consumeHolder.timeText = (TextView) view
						.findViewById(R.id.item_private_consume_time);
				view.setTag(consumeHolder);
			} else {
				consumeHolder = (ConsumeViewHolder) view.getTag();
			}
			Map map = (Map) getItem(position);
			String value = (String) map.get("date");
			// Expects "day time" with exactly one space; any other split leaves a reused row's old
			// texts in place.
			String[] fields = value.split(" ");
			if (fields.length == 2) {
				field1 = fields[0];
				field2 = fields[1];
				consumeHolder.dayText.setText(field1);
				consumeHolder.timeText.setText(field2);
			}

			if (position == selectedPosition) {
				view.setBackgroundResource(R.drawable.table_view_selected_bg);
			} else {
				view.setBackgroundResource(R.drawable.table_view_unlock_bg);
			}
			break;
		case 11: // goods with check boxes
			ArchiveCheckHolder checkHolder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_private_goods, null);
				checkHolder = new ArchiveCheckHolder();
				checkHolder.titleView = (TextView) view
						.findViewById(R.id.item_private_goods_name);
				checkHolder.subtitleView = (TextView) view
						.findViewById(R.id.item_private_goods_demand);
				checkHolder.checkBox = (CheckBox) view
						.findViewById(R.id.item_private_goods_select_btn);

				view.setTag(checkHolder);
			} else {
				checkHolder = (ArchiveCheckHolder) view.getTag();
			}

			CheckBox checkBox = checkHolder.checkBox;
			// The box ignores direct taps so the row's listener handles every click and flips it.
			checkBox.setClickable(false);
			
			String title = null;
			String subtitle = null;

			Object item = getItem(position);

			if (getItem(position) instanceof OrderItem) {
				OrderItem orderItem = (OrderItem) getItem(position);
				title = orderItem.getName();
				if (TextUtils.isEmpty(orderItem.getDemand())) {
					field1 = "";
				} else {
					field1 = orderItem.getDemand();
				}

				if (TextUtils.isEmpty(orderItem.getExtraDemand())) {
					field2 = "";
				} else {
					field2 =orderItem.getExtraDemand();
				}
				// Joins demand and extra demand with ";" and drops empty parts; e.g. "less salt"
				// and "no ice" give "less salt;no ice", and an empty demand with "no ice" gives
				// "no ice".
				if (TextUtils.isEmpty(field1)) {
					field1 += (TextUtils.isEmpty(field2) ? "" : field2);
				} else {
					if (!TextUtils.isEmpty(field2)) {
						field1 += ";" + field2;
					}
				}
				subtitle = field1;
			} else if (getItem(position) instanceof GoodsDetail) {
				GoodsDetail detail = (GoodsDetail) getItem(position);
				title = detail.getName();
				// Sold-out is checked before the period; either case adds a suffix from resources
				// and hides the check box, and available goods show it again.
				if (detail.isSoldOut()) {
					title += "("
							+ this.getContext().getResources()
									.getString(R.string.lbl_private_goods_tips_sold_out) +")";
					checkBox.setVisibility(View.GONE);
				} else if (detail.isInPeriod()==false) {
					title += "("
							+ this.getContext().getResources()
									.getString(R.string.lbl_private_goods_tips_no_period) +")";
					checkBox.setVisibility(View.GONE);
				} else {
					checkBox.setVisibility(View.VISIBLE);
				}
				subtitle = detail.getFirstDemand();
				
				// Each later demand is appended directly while the text so far is empty, otherwise
				// after a comma; e.g. "", "A", "" gives "A,".
				if (subtitle.equals("")) {
					subtitle += detail.getSecondDemand();
				} else {
					subtitle += ("," + detail.getSecondDemand());
				}
				if (subtitle.equals("")) {
					subtitle += detail.getThirdDemand();
				} else {
					subtitle += ("," + detail.getThirdDemand());
				}
			}
			// All parentheses are removed from the subtitle.
			subtitle = subtitle.replace("(", "");
			subtitle = subtitle.replace(")", "");
			
			// The check state is reset from selectedItems on every bind, so a reused row does not
			// keep another item's check.
			if (selectedItems.contains(item)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			checkHolder.titleView.setText(title);
			checkHolder.subtitleView.setText(subtitle);
			// An empty subtitle hides its line, so the name alone fills the row.
			if (subtitle.equals("")) {
				checkHolder.subtitleView.setVisibility(View.GONE);
			} else {
				checkHolder.subtitleView.setVisibility(View.VISIBLE);
			}
			
			view.setOnClickListener(new CheckItemClickListener(this, checkBox,
					position));

			break;
		default:
			// Any mode other than 10 or 11 yields a null view.
			view = null;
		}
		return view;
	}
}

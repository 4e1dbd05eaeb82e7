/*
 * Builds rows for the demand chooser list, each showing a demand's name and, for demands already
 * chosen, a quantity slot. Rows are recycled through a TextViewHolder kept in the view tag, so
 * each call rebinds every field it uses. Chosen demands come from the chooser's selectedDemands
 * map, keyed by item id with a quantity value.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.std.R;

final class DemandChooserAdapter extends SingleChoiceAdapter {
	final DialogDemandChooser chooser;
	
	DemandChooserAdapter(DialogDemandChooser chooser, Context context) {
		super(context);
		this.chooser = chooser;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			// 加载布局，并创建ViewHolder
			convertView = this.chooser.inflater.inflate(R.layout.dialog_demand_item, null);
			
			holder             = new TextViewHolder();
			holder.titleView   = (TextView) convertView.findViewById(R.id.text_name);
			holder.valueView   = (TextView) convertView.findViewById(R.id.text_qty);
			
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		
		// 设置数据
		DemandItem item = (DemandItem) this.getItem(position);
		if (item != null) {
			holder.titleView.setText(item.getName() != null ?
					item.getName() : ""
			);
			
			// 如果该原因已经在列表中，则显示相关数量
			if (this.chooser.selectedDemands != null &&
					this.chooser.selectedDemands.containsKey(item.getId())) {
				Integer selectQuantity = (Integer) this.chooser.selectedDemands.get(item.getId());
				
				holder.valueView.setVisibility(View.VISIBLE);

				// The number appears only for countable demands with a non-zero quantity; a chosen
				// non-countable demand shows an empty but visible slot.
				if (item.isCountable() && selectQuantity != null &&
						!selectQuantity.equals(0)) {
					holder.valueView.setText(selectQuantity + "");
				} else {
					holder.valueView.setText("");
				}
			} else {
				// INVISIBLE, unlike GONE, keeps the slot's space so names stay aligned across
				// rows.
				holder.valueView.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
}

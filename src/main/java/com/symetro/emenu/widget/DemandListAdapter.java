/*
 * Caches the name and quantity text views of one demand row, so a recycled row does not need to
 * look them up again.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.std.R;

/**
 * 临时商品Demand列表适配器
 */
final class DemandListAdapter extends SingleChoiceAdapter {

    final DialogTemporaryDetail dialog;

    DemandListAdapter(DialogTemporaryDetail dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DemandViewHolder holder;
        if (convertView == null) {
            view = dialog.inflater.inflate(R.layout.dialog_demand_item, null);
            holder = new DemandViewHolder();
            holder.nameView = view.findViewById(R.id.text_name);
            holder.qtyView = view.findViewById(R.id.text_qty);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (DemandViewHolder) convertView.getTag();
        }
        DemandItem item = (DemandItem) getItem(position);
        if (item != null) {
            holder.nameView.setText((item.getName() == null) ? "" : item.getName());
            if (dialog.selectedDemands != null && dialog.selectedDemands.containsKey(item.getCode())) {
                Integer qty = (Integer) dialog.selectedDemands.get(item.getCode());
                holder.qtyView.setVisibility(View.VISIBLE);
                if (!item.isCountable() || qty == null || qty.equals(0)) {
                    holder.qtyView.setText("");
                }
                else {
                    holder.qtyView.setText(String.valueOf(qty));
                }
            }
            else {
                holder.qtyView.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

}

/*
 * Shows Demand objects as rows in the temporary goods dialog. Each row is inflated from the demand
 * layout, and its name and quantity views are cached in a GoodsDemandViewHolder stored as the
 * view's tag. The mode passed at construction decides whether the quantity view is hidden.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.Demand;
import com.symetro.emenu.std.R;

import java.util.List;

final class GoodsDemandAdapter extends ArrayAdapter {

    final DialogTemporaryGoods dialog;

    /**
     * Mode 0 hides the quantity column. Any other value leaves its visibility as the layout or an
     * earlier bind set it.
     */
    private int mode = 0;

    public GoodsDemandAdapter(DialogTemporaryGoods dialog, Context context, List objects, int itemMode) {
        // A resource id of 0 is passed because getView is overridden and inflates its own layout,
        // so the ArrayAdapter default view is not used.
        super(context, 0, objects);
        this.dialog = dialog;
        mode = itemMode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GoodsDemandViewHolder holder;
        // A new row is inflated only when the list has no view to recycle. Otherwise the holder is
        // read back from the tag set here.
        if (convertView == null) {
            view = dialog.inflater.inflate(R.layout.item_temporary_demand_view, null);
            TextView name = view.findViewById(R.id.temporary_item_demand_name);
            TextView qty = view.findViewById(R.id.temporary_item_demand_number);
            holder = new GoodsDemandViewHolder();
            holder.nameView = name;
            holder.qtyView = qty;
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (GoodsDemandViewHolder) view.getTag();
        }
        Demand item = (Demand) getItem(position);
        TextView name = holder.nameView;
        TextView qty = holder.qtyView;
        // The name is set on every bind, so a recycled row never shows the text of its earlier
        // item.
        name.setText(item.getName());
        if (mode == 0) {
            qty.setVisibility(View.GONE);
        }
        return view;
    }

}

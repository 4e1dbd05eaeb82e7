/*
 * Supplies list rows for the package components of the goods in the activity. It reads the
 * activity's components list on every call, so the rows follow whatever list the activity holds at
 * that moment. Each row is one text view showing the quantity to two decimals, then the name.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetro.emenu.model.ComponentItem;

/**
 * 商品套餐项
 *
 */
final class GoodsDetailPackageAdapter extends BaseAdapter {

    final GoodsDetailActivity activity;

    GoodsDetailPackageAdapter(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    private ComponentItem getPackageAt(int position) {
        return activity.components != null ? (ComponentItem) activity.components.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return ((activity.components != null) && !activity.components.isEmpty()) ? activity.components.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPackageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView view = (TextView) convertView;
        // A recycled view is reused, and item_package_preview is inflated only when there is none.
        if (convertView == null) {
            view = (TextView) activity.inflater.inflate(R.layout.item_package_preview, null);
        }

        ComponentItem item = getPackageAt(position);

        // For quantity 2 and name Rice, the row reads "2.00 × Rice".
        view.setText(String.format("%.2f", item.getQty()) + " × "+item.getName());

        return view;
    }
}

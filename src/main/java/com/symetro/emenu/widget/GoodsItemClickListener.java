/*
 * Removes a demand from the temporary goods dialog when its row is tapped. The demand is dropped
 * from both the adapter and the selected collection, which keeps the two in step.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.Demand;

/**
 * 需求Item单击监听器
 */
final class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    final DialogTemporaryGoods dialog;

    GoodsItemClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item is read before removal, because once it is removed the position would point to
        // the next row.
        Demand demand = (Demand) dialog.demandAdapter.getItem(position);
        dialog.demandAdapter.remove(demand);
        dialog.selectedDemands.remove(demand);
    }

}

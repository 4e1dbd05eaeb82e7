/*
 * Adds a tapped suggestion to the temporary goods dialog's chosen demands. The same Demand object
 * is put at the top of the demand adapter and appended to the selected collection. Nothing checks
 * for duplicates, so tapping one suggestion twice adds it twice.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.Demand;

/**
 * 需求Item单击监听器
 */
final class GoodsSuggestItemClickListener implements AdapterView.OnItemClickListener {

    final DialogTemporaryGoods dialog;

    GoodsSuggestItemClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item comes from the suggestion list view's own adapter, not from demandAdapter,
        // which it is then inserted into.
        Demand item = (Demand) dialog.demandListView.getAdapter().getItem(position);
        dialog.demandAdapter.insert(item, 0);
        dialog.demandAdapter.notifyDataSetChanged();
        dialog.selectedDemands.add(item);
    }

}

/*
 * Turns the text typed into the special demand field into a custom Demand. It puts that demand at
 * the top of the dialog's demand list, records it as selected, then empties the field.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.model.Demand;

/**
 * 添加需求单击监听器
 */
final class GoodsAddClickListener implements View.OnClickListener {

    final DialogTemporaryGoods dialog;

    GoodsAddClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only an empty field is ignored. The text is not trimmed, so text made only of spaces
        // still creates a demand.
        if (!dialog.specialDemandEdit.getText().toString().equals("")) {
            Demand demand = new Demand();
            demand.setName(dialog.specialDemandEdit.getText().toString());
            demand.markCustom();
            // Inserting at index 0 puts the newest custom demand first in the list.
            dialog.demandAdapter.insert(demand, 0);
            dialog.demandAdapter.notifyDataSetChanged();
            // The selected collection is kept in step with the adapter, so later removal through
            // GoodsItemClickListener finds the same object.
            dialog.selectedDemands.add(demand);
            dialog.specialDemandEdit.setText("");
        }
    }

}

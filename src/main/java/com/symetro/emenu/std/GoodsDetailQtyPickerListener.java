/*
 * Applies the number picked in the quantity dialog to the goods detail activity, reached through
 * the click listener that opened the dialog. It sets both the order item's quantity and the shown
 * text.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.widget.NumberPickerDialog.NumberPickerListener;

final class GoodsDetailQtyPickerListener implements NumberPickerListener {

    final GoodsDetailClickListener clickListener;

    /**
     * The quantity the field showed when the picker opened.
     */
    final Float qty;

    GoodsDetailQtyPickerListener(GoodsDetailClickListener source,Float oldQty){
        clickListener = source;
        qty = oldQty;
    }

    @Override
    public void onNumberPicked(String val) {
        Float qtyF = qty;

        try{
            // A value that does not parse throws before anything changes, so the order item and
            // the field keep their values and the error is logged.
            qtyF = Float.parseFloat(val);

            if(clickListener.activity.orderItem == null){
                clickListener.activity.orderItem = ConsumeDetailStore.createDetailFromItem(clickListener.activity.goods);
            }

            clickListener.activity.orderItem.setQty(qtyF);
            // Shown with two decimals, so 3 appears as 3.00.
            clickListener.activity.qtyText.setText(String.format("%.2f",qtyF));


        }catch(Exception e){
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
    }
}

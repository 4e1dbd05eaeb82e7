/*
 * Applies a quantity picked in the number picker to the temporary detail dialog reached through
 * its owner. The order detail is created from the product if it does not exist yet. The new
 * quantity is stored on it and shown with one decimal, so "3" appears as "3.0". If the text does
 * not parse as a float, the order and text are left unchanged and the error is logged.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppLogger;

/**
 * 商品数量设置器选择数量事件监听器
 */
final class QtyPickedListener implements NumberPickerDialog.NumberPickerListener {

    final QtyValueClickListener owner;
    final Float value;

    QtyPickedListener(QtyValueClickListener owner, Float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onNumberPicked(String value) {
        Float qtyNew = this.value;
        try {
            qtyNew = Float.parseFloat(value);
            // Lazy creation means the first picked quantity creates the order even when the dialog
            // opened without one.
            if (owner.dialog.order == null) {
                owner.dialog.order = ConsumeDetailStore.createDetailFromItem(owner.dialog.product);
            }
            owner.dialog.order.setQuantity(qtyNew);
            // The "%.1f" format keeps the same one-decimal form that QtyStepClickListener reads
            // back and steps.
            owner.dialog.qtyText.setText(String.format("%.1f", qtyNew));
        }
        catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
    }

}

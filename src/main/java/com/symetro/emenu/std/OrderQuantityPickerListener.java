/*
 * Applies a quantity chosen in the number picker to one order item. It parses the text, sets the
 * value on the item, and writes it to ConsumeDetailStore through one of two calls depending on
 * whether the item has sub-items. The order summary is then refreshed. Values of 0.09 or less, and
 * text that does not parse, change nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.NumberPickerDialog;

final class OrderQuantityPickerListener implements NumberPickerDialog.NumberPickerListener {
    final OrderItemClickListener outer;
    final Float originalQty;
    final com.symetro.emenu.model.OrderItem orderItem;

    OrderQuantityPickerListener(OrderItemClickListener outer, Float originalQty, com.symetro.emenu.model.OrderItem orderItem) {
        this.outer = outer;
        this.originalQty = originalQty;
        this.orderItem = orderItem;
    }

    @Override
    public final void onNumberPicked(String value) {
        Float previousQuantity = this.originalQty;
        try {
            // Float.parseFloat throws for text such as "" or "1.2.3"; the catch below logs the
            // error and leaves the item untouched.
            previousQuantity = Float.valueOf(Float.parseFloat(value));
            // The value is compared as a double against 0.09: "0.1" passes, while "0.05" or "0" is
            // ignored without any message.
            if (previousQuantity.floatValue() > 0.09d) {
                this.orderItem.setQuantity(previousQuantity.floatValue());
                // Items with sub-items go through settleDetailWithList, which also takes a null
                // argument. Other items go through updateDetailFields. Both calls receive the same
                // size, demand, add price (cast to float), special demand and language.
                if (this.orderItem.hasSubItems()) {
                    com.symetro.emenu.dao.ConsumeDetailStore.settleDetailWithList(this.orderItem.getConsumeListId(), this.orderItem.getConsumeDetailId(), this.orderItem.getSizeId(), this.orderItem.getDemand(), (float) this.orderItem.getAddPrice(), this.orderItem.getSpecialDemand(), previousQuantity.floatValue(), null, com.symetro.emenu.util.AppSettings.curLanguage);
                } else {
                    com.symetro.emenu.dao.ConsumeDetailStore.updateDetailFields(this.orderItem.getConsumeListId(), this.orderItem.getConsumeDetailId(), this.orderItem.getSizeId(), this.orderItem.getDemand(), (float) this.orderItem.getAddPrice(), this.orderItem.getSpecialDemand(), previousQuantity.floatValue(), com.symetro.emenu.util.AppSettings.curLanguage);
                }
                // Passes null for the goods list and totals, unlike QuantityUpdateTask, which
                // hands over freshly loaded ones.
                OrderListActivity.updateSummary(outer.activity, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.symetro.emenu.util.AppLogger.appendLog(e.getMessage());
            previousQuantity = this.originalQty;
        }
    }

}

/*
 * Applies a temporary name and price to one order item. onUpdate takes the name and a Double price
 * from its arguments and writes them through ConsumeDetailStore on the calling thread. It
 * refreshes the summary on success and shows a tip in either case.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.widget.DialogMessage;

final class TemporaryOrderCallback implements com.symetro.emenu.event.Callback {
    final OrderListActivity activity;
    final OrderItem orderItem;

    TemporaryOrderCallback(OrderListActivity activity, OrderItem orderItem) {
        this.activity = activity;
        this.orderItem = orderItem;
    }

    @Override
    public final void onUpdate(Object... results) {
        String foodName = (String) results[0];
        // results must hold a String and then a Double; other types throw ClassCastException, and
        // fewer than two entries throw an index error.
        double foodPrice = ((Double) results[1]).doubleValue();
        boolean sr = ConsumeDetailStore.setTemporaryPrice(orderItem.getConsumeListId(), orderItem.getConsumeDetailId(), foodName, foodPrice);
        String tips = "";
        if (sr) {
            tips = activity.getString(R.string.tips_temporary_succeed);
            // The summary is refreshed only when the store reports success.
            OrderListActivity.updateSummary(activity, null, null);
        } else {
            tips = activity.getString(R.string.tips_temporary_failed);
        }
        // The same createFailure dialog shows both the success and the failure tip; only its
        // content text differs.
        DialogMessage dialog = DialogMessage.createFailure(activity);
        dialog.setContent(tips);
        dialog.show();
    }

    @Override
    public final void onDone() {}

}

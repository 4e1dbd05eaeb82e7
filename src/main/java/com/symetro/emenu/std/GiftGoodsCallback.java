/*
 * Callback that reads an OrderItem from the first onUpdate argument and starts an OrderSubmitTask
 * with that item's code as its only string parameter; onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogGiftGoods;

final class GiftGoodsCallback implements com.symetro.emenu.event.Callback {
    final OrderListActivity activity;
    final com.symetro.emenu.model.OrderItem orderItem;
    final DialogGiftGoods goodsDialog;

    GiftGoodsCallback(OrderListActivity activity, com.symetro.emenu.model.OrderItem orderItem, DialogGiftGoods goodsDialog) {
        this.activity = activity;
        this.orderItem = orderItem;
        this.goodsDialog = goodsDialog;
    }

    @Override
    public final void onDone() {}

    @Override
    public final void onUpdate(Object... params) {
        // params must hold an OrderItem at index 0. An empty array or another type throws at this
        // line.
        com.symetro.emenu.model.OrderItem item = (com.symetro.emenu.model.OrderItem) params[0];
        new OrderSubmitTask(this).execute(new String[]{item.getItemCode()});
    }

}

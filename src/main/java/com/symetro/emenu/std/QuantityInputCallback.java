/*
 * Receives a number from the numeric keyboard and starts a QuantityUpdateTask for the stored item.
 * weightMode and the keyboard are kept so the task can pick the update call and close the keyboard
 * on success.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.NumKeyBoardView;

final class QuantityInputCallback implements com.symetro.emenu.event.Callback {
    final OrderListActivity activity;
    final boolean weightMode;
    final com.symetro.emenu.model.OrderItem orderItem;
    final NumKeyBoardView keyboard;

    QuantityInputCallback(OrderListActivity activity, boolean weightMode, com.symetro.emenu.model.OrderItem orderItem, NumKeyBoardView keyboard) {
        this.activity = activity;
        this.weightMode = weightMode;
        this.orderItem = orderItem;
        this.keyboard = keyboard;
    }

    @Override
    public final void onUpdate(Object... inputNumbers) {
        // The first argument must be a Float; it becomes the task's single parameter, and any
        // further arguments are dropped.
        new QuantityUpdateTask(this).execute(new Float[]{(Float) inputNumbers[0]});
    }

    @Override
    public final void onDone() {}

}

/*
 * Confirmation callback that starts a fresh BeginOrderTask for the stored order item each time
 * onUpdate fires; onDone does nothing.
 */
package com.symetro.emenu.std;

final class BeginOrderCallback implements com.symetro.emenu.event.Callback {
    final OrderItemClickListener outer;
    final com.symetro.emenu.model.OrderItem orderItem;

    BeginOrderCallback(OrderItemClickListener outer, com.symetro.emenu.model.OrderItem orderItem) {
        this.outer = outer;
        this.orderItem = orderItem;
    }

    @Override
    public final void onDone() {}

    @Override
    public final void onUpdate(Object... params) {
        // A new task is built per call because an AsyncTask instance can run only once.
        new BeginOrderTask(this).execute();
    }

}

/*
 * Confirmation callback that starts a new StopOrderTask each time onUpdate fires; it holds only
 * the click listener, since the task finds the item itself.
 */
package com.symetro.emenu.std;

final class StopOrderCallback implements com.symetro.emenu.event.Callback {
    final OrderItemClickListener outer;

    StopOrderCallback(OrderItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onUpdate(Object... params) {
        new StopOrderTask(this).execute();
    }

    @Override
    public final void onDone() {}

}

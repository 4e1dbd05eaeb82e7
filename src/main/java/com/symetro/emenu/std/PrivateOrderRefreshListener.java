/*
 * Click listener that reloads the private orders by calling loadOrders on its activity.
 */
package com.symetro.emenu.std;

import android.view.View;

final class PrivateOrderRefreshListener implements View.OnClickListener {
    final PrivateOrderActivity activity;

    PrivateOrderRefreshListener(PrivateOrderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.loadOrders();
    }
}

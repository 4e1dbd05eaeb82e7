/*
 * Click listener that finishes the private order activity it was built with.
 */
package com.symetro.emenu.std;

import android.view.View;

final class PrivateOrderCloseListener implements View.OnClickListener {
    final PrivateOrderActivity activity;

    PrivateOrderCloseListener(PrivateOrderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}

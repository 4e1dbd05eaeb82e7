/*
 * Relays a Callback update to the GoodsShowAdapter's clickListener as one onEvent call, prefixed
 * with the view and row position captured at construction.
 */
package com.symetro.emenu.adapter;

import android.view.View;

import com.symetro.emenu.event.Callback;

final class ForwardingCallbackListener implements Callback {

    final GoodsShowAdapter panel;
    final View view;
    final int position;

    ForwardingCallbackListener(GoodsShowAdapter panel, View view, int position) {
        this.panel = panel;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onDone() {

    }

    @Override
    public final void onUpdate(Object... args) {
        if (panel.clickListener != null) {
            // Forwards args[0] to args[5] plus args[7], so an update must carry at least eight
            // arguments whenever a listener is set.
            panel.clickListener.onEvent(view, position, args[0], args[1], args[2], args[3], args[4], args[5], args[7]);
        }
    }
}

/*
 * Cell click handler that passes the position captured at construction to onSelect on the panel's
 * clickListener, and is silent when no listener is set.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class CellClickListener implements View.OnClickListener {
    final GoodsShowAdapter panel;
    final int position;

    CellClickListener(GoodsShowAdapter panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (panel.clickListener != null) {
            panel.clickListener.onSelect(position);
        }
    }
}

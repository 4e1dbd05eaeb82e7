/*
 * Click handler fixed to one row position that reports it through onSelect on the
 * GoodsShowAdapter's clickListener, and does nothing while no listener is set.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final GoodsShowAdapter panel;
    final int position;

    ButtonClickListener(GoodsShowAdapter panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (panel.clickListener != null) {
            panel.clickListener.onSelect(position);
        }
    }
}

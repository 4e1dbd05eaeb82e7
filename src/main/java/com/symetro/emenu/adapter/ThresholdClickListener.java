/*
 * OnClickThresholdListener subclass that reports its fixed row position through onSelect on the
 * GoodsShowAdapter's clickListener when one is set.
 */
package com.symetro.emenu.adapter;

import android.view.View;

import com.symetro.emenu.widget.OnClickThresholdListener;

final class ThresholdClickListener extends OnClickThresholdListener {

    final GoodsShowAdapter panel;
    final int position;

    ThresholdClickListener(GoodsShowAdapter panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final boolean onThresholdClick(View view) {
        if (panel.clickListener != null) {
            panel.clickListener.onSelect(position);
        }
        // Returns true whether or not a listener was present.
        return true;
    }
}

/*
 * Row click handler for GoodsSearchAdapter that hands its fixed list position to the adapter's
 * OnGoodsSelectListener, if one is set.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class GoodsClickListener implements View.OnClickListener {

    final GoodsSearchAdapter adapter;
    final int position;

    GoodsClickListener(GoodsSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onGoodsSelected(position);
        }
    }
}

/*
 * Reports a click as onGroupClick on the GoodsTypeAdapter's treeClickListener, passing the view
 * and group position captured at construction instead of the clicked view.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class ViewPositionClickListener implements View.OnClickListener {
    final GoodsTypeAdapter adapter;
    final View view;
    final int viewPosition;

    ViewPositionClickListener(GoodsTypeAdapter adapter, View view, int viewPosition) {
        this.adapter = adapter;
        this.view = view;
        this.viewPosition = viewPosition;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when no tree listener is set.
        if(adapter.treeClickListener != null){
            adapter.treeClickListener.onGroupClick(this.view, viewPosition);
        }
    }
}

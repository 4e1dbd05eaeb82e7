/*
 * Reports a click as onChildClick on the GoodsTypeAdapter's treeClickListener, using the row and
 * column fixed at construction.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class ItemPositionClickListener implements View.OnClickListener {

    final GoodsTypeAdapter adapter;
    final int column;
    final View view;
    final int row;

    ItemPositionClickListener(GoodsTypeAdapter adapter, View view, int row, int column) {
        this.adapter = adapter;
        this.view = view;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onClick(View view) {
        if(adapter.treeClickListener != null){
            // Passes the view captured at construction rather than the clicked view parameter;
            // nothing happens without a listener.
            adapter.treeClickListener.onChildClick(this.view, row, column);
        }
    }
}

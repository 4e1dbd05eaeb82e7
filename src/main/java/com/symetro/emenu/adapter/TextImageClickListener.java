/*
 * Click handler that passes a text view, an image view and a row position, all captured at
 * construction, to GoodsShowAdapter.handleItemClick, ignoring the clicked view.
 */
package com.symetro.emenu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TextImageClickListener implements View.OnClickListener {
    final GoodsShowAdapter panel;
    final TextView textView;
    final ImageView imageView;
    final int position;

    TextImageClickListener(GoodsShowAdapter panel, TextView textView, ImageView imageView, int position) {
        this.panel = panel;
        this.textView = textView;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        GoodsShowAdapter.handleItemClick(panel, textView, imageView, position);
    }
}

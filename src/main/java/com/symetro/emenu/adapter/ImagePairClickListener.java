/*
 * Click handler that passes two image views and a row position, all captured at construction, to
 * GoodsShowAdapter.handleItemClick, ignoring which view was actually clicked.
 */
package com.symetro.emenu.adapter;

import android.view.View;
import android.widget.ImageView;

final class ImagePairClickListener implements View.OnClickListener {
    final GoodsShowAdapter panel;
    final ImageView imageView;
    final ImageView secondImageView;
    final int position;

    ImagePairClickListener(GoodsShowAdapter panel, ImageView imageView, ImageView secondImageView, int position) {
        this.panel = panel;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        GoodsShowAdapter.handleItemClick(panel, imageView, secondImageView, position);
    }
}

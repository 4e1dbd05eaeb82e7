/*
 * Redraws the goods gallery whenever a picture's zoom changes or a zoom gesture ends. The scale
 * values passed in are not used.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.ScaleGallery.OnScaleChangedListener;

/**
 * 单张图片放大事件处理
 *
 */
final class GoodsDetailScaleListener implements OnScaleChangedListener {

    final GoodsDetailActivity activity;

    GoodsDetailScaleListener(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScaleEnd(float scale) {
        activity.goodsGallery.invalidate();
    }

    @Override
    public void onScaleChange(float scaleFactor, float scale) {
        activity.goodsGallery.invalidate();
    }
}

/*
 * Opens GoodsDetailActivity for the goods item at the selected position in the list given at
 * construction. MainActivity's popups are hidden first, and the launch uses request code 10 with a
 * fade transition.
 */
package com.symetro.emenu.std;

import android.content.Intent;

import java.util.List;

final class GoodsDetailOpenerSecond implements com.symetro.emenu.adapter.OnGoodsSelectListener {
    final MainActivity activity;
    final List goodsList;

    GoodsDetailOpenerSecond(MainActivity activity, List goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public final void onGoodsSelected(int position) {
        activity.hidePopups();
        // Popups are hidden even when the list is null or empty, or the position is out of range;
        // in those cases nothing is launched.
        if (goodsList != null && goodsList.size() > 0 && position >= 0 && position < goodsList.size()) {
            com.symetro.emenu.model.GoodsItem product = (com.symetro.emenu.model.GoodsItem) goodsList.get(position);
            Intent intent = new Intent();
            intent.putExtra("goodsId", product.getId());
            intent.putExtra("single", true);
            intent.setClass(activity, GoodsDetailActivity.class);
            activity.startActivityForResult(intent, 10);
            // Applied straight after the launch so that the fade animation belongs to this
            // transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}

/*
 * Opens GoodsDetailActivity for the goods item at the selected position in the list captured at
 * construction. It first hides MainActivity's popups, then launches with request code 10 and a
 * fade transition.
 */
package com.symetro.emenu.std;

import android.content.Intent;

import java.util.List;

final class GoodsDetailOpener implements com.symetro.emenu.adapter.OnGoodsSelectListener {
    final MainActivity activity;
    final List goodsList;

    GoodsDetailOpener(MainActivity activity, List goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public final void onGoodsSelected(int position) {
        activity.hidePopups();
        // A null or empty list, or a position outside 0..size-1, does nothing beyond hiding the
        // popups.
        if (goodsList != null && goodsList.size() > 0 && position >= 0 && position < goodsList.size()) {
            com.symetro.emenu.model.GoodsItem product = (com.symetro.emenu.model.GoodsItem) goodsList.get(position);
            Intent intent = new Intent();
            intent.putExtra("goodsId", product.getId());
            intent.putExtra("single", true);
            intent.setClass(activity, GoodsDetailActivity.class);
            activity.startActivityForResult(intent, 10);
            // Called right after startActivityForResult so that the fade applies to this launch.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}

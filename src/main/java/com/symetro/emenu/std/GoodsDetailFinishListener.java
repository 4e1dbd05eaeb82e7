/*
 * Closes the goods detail activity with the result code passed in as the first update parameter;
 * onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

/**
 * activity关闭事件监听
 *
 */
final class GoodsDetailFinishListener implements Callback {

    final GoodsDetailActivity activity;

    GoodsDetailFinishListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(Object... params) {
        // params[0] must be an Integer, and any other type throws ClassCastException.
        Integer resultCode = (Integer) params[0];

        activity.setResult(resultCode);
        activity.finish();
    }

    @Override
    public void onDone() {

    }

}

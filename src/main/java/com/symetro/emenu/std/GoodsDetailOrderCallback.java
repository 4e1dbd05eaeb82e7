/*
 * Takes the temporary-item dialog's result and passes its values to
 * GoodsDetailActivity.applyDemands for the activity of the click listener that created this
 * callback.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class GoodsDetailOrderCallback implements Callback {

    final GoodsDetailClickListener clickSource;

    GoodsDetailOrderCallback(GoodsDetailClickListener source){
        clickSource = source;
    }

    @Override
    public void onUpdate(Object... params) {
        // The casts expect strings at 0, 3, 5 and 7 and floats at 1, 2 and 4. Index 6 is skipped,
        // so at least eight values must be passed.
        GoodsDetailActivity.applyDemands(clickSource.activity, (String)params[0], (Float)params[1],
                (Float)params[2], (String)params[3], (Float)params[4],
                (String)params[5], (String)params[7]);

    }

    @Override
    public void onDone() {

    }
}

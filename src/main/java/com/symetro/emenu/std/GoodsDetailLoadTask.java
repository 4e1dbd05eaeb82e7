/*
 * Waits one second off the UI thread, then on the UI thread snaps the goods gallery to a page:
 * resultPosition when it is 0 or more, otherwise the activity's starting position.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * 延时后定位到当前图片
 *
 */
final class GoodsDetailLoadTask extends AsyncTask {

    final GoodsDetailActivity activity;

    GoodsDetailLoadTask(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        SystemClock.sleep(1000);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
		// A resultPosition of -1, for example, falls back to position.
		if (activity.resultPosition >= 0) {
			activity.goodsGallery.snapToScreen(activity.resultPosition);
		} else {
			activity.goodsGallery.snapToScreen(activity.position);
		}
    }

}

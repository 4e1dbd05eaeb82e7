/*
 * Reloads the main screen's goods behind a waiting dialog. onPreExecute disables the adapter, and
 * the background step clears the adapter's cache and checks components. onPostExecute refreshes
 * the recommendations, reports the goods as loaded, binds the listeners and dismisses the dialog.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;

final class MainRefreshTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;

	MainRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (activity.goodsAdapter != null) {
			activity.goodsAdapter.clearCache();
		}
		activity.checkComponents();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.refreshRecommend();
		MainActivity.onGoodsLoaded(activity);
		// The goods adapter exists once the goods are shown, so the listeners are bound here.
		MainActivity.initListeners(activity);
		
		// In browse model 4, the bird view set by MainViewTypeClickListener, demo mode is turned
		// off and the gallery gets its picture adapter.
		if (AppSettings.browseModel == 4) {
			AppSettings.demoMode = false;
			activity.gallery.setAdapter(activity.pictureAdapter);
		}		
		activity.waitingDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		activity.waitingDialog.show();
		if (activity.goodsAdapter != null) {
			activity.goodsAdapter.disable();
			activity.goodsAdapter.notifyDataSetChanged();
		}
	}

}

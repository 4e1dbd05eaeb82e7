/*
 * Routes goods panel actions to MainActivity: a selection opens the goods detail, the action
 * button places a quick order, and a generic event places an order with options.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.adapter.PanelActionCallback;

final class MainAdapterCallback implements PanelActionCallback {
	final MainActivity activity;

	MainAdapterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int position) {
		MainActivity.openGoodsDetail(activity, position);
	}

	@Override
	public final void onAction(View view, int position) {
		MainActivity.quickOrder(activity, view, position);
	}

	@Override
	public final void onEvent(Object... params) {
		// params must carry nine values of exactly these types in this order, or a cast or the
		// array index fails with an exception.
		MainActivity.orderWithOptions(activity, (View) params[0], (Integer) params[1], (String) params[2], (Float) params[3],
				(Float) params[4], (String) params[5], (Float) params[6], (String) params[7], (String) params[8]);
	}

}

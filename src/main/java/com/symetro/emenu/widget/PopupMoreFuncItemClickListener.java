/*
 * Handles a row click in the more-functions popup: it logs the position, passes the item's
 * iconResId to moreButtonListener when one is set, and always dismisses the popup afterward.
 */
package com.symetro.emenu.widget;

import android.util.Log;
import android.view.View;

final class PopupMoreFuncItemClickListener implements View.OnClickListener {

	final PopupMoreFuncAdapter adapter;
	final int position;
	final PopupMoreFuncItem item;

	PopupMoreFuncItemClickListener(PopupMoreFuncAdapter adapter, int position, PopupMoreFuncItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Log.d("More Func click", "onclick position=" + position + " | " + item.iconResId);
		if (adapter.adapter.moreButtonListener != null) {
			adapter.adapter.moreButtonListener.onFuncSelected(item.iconResId);
		}
		adapter.adapter.dismiss();
	}
}

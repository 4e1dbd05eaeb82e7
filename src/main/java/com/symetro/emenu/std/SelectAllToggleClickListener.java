/*
 * Flips the item adapter between normal and delete mode, which decides whether
 * PrivateGoodsItemClickListener opens or deletes a clicked order. With no adapter it only shows
 * the no-data toast.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.Toast;

final class SelectAllToggleClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	SelectAllToggleClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		if (activity.itemAdapter != null) {
			if (activity.itemAdapter.isShowDelete()) {
				activity.itemAdapter.setShowDelete(false);
			} else {
				activity.itemAdapter.setShowDelete(true);
			}
		} else {
			Toast.makeText(activity, R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
		}

	}
}

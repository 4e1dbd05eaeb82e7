/*
 * Opens the table archive dialog only when an order type is selected; a negative selectedIndex
 * counts as no selection and shows a toast asking for a type instead.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.Toast;

final class AddOrderTypeClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	AddOrderTypeClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		if (activity.selectedIndex >= 0) {
			PrivateOrderActivity.showTableArchiveDialog(activity);
		} else {
			Toast.makeText(activity, R.string.lbl_private_need_type, Toast.LENGTH_SHORT).show();
		}
	}
}

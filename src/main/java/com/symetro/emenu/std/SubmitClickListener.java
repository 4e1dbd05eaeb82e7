/*
 * Opens the table type dialog on every click, with no check on the current selection.
 */
package com.symetro.emenu.std;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	SubmitClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		PrivateOrderActivity.showTableTypeDialog(activity);
	}
}

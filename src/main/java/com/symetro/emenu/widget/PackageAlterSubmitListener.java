/*
 * Submits the package alter dialog: both modes call submitOrder, and only when it succeeds is the
 * dialog dismissed and the listener told 13 in edit mode or 11 otherwise.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PackageAlterSubmitListener implements View.OnClickListener {

	final DialogPackageAlter dialog;

	PackageAlterSubmitListener(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int what;
		boolean result;

		if (dialog.editMode) {
			result = dialog.submitOrder();
			what = 13;
		} else {
			result = dialog.submitOrder();
			what = 11;
		}

		if (result) {
			dialog.dismiss();
			dialog.listener.onUpdate(what);
		}
	}
}

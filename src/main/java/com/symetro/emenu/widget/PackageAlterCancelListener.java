/*
 * Cancel button of the package alter dialog: it dismisses the dialog first, then calls onDone on
 * the dialog's listener, which must be set or the call throws.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PackageAlterCancelListener implements View.OnClickListener {

	final DialogPackageAlter dialog;

	PackageAlterCancelListener(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.listener.onDone();
	}
}

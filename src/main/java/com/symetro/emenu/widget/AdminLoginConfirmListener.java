/*
 * Handles the confirm click of the admin login dialog: it tells the dialog's callback it is done,
 * when a callback is set, then dismisses the dialog and returns true.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class AdminLoginConfirmListener extends OnClickThresholdListener {

	final DialogAdminLogin dialog;

	AdminLoginConfirmListener(DialogAdminLogin dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View view) {
		if (dialog.callback != null) {
			dialog.callback.onDone();
		}

		dialog.dismiss();
		return true;
	}
}

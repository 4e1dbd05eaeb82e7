/*
 * Handles the close button of the verify dialog: it dismisses the dialog first, then reports the
 * dialog's licensed flag, device, address and submitted flag through notifyResult.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DialogVerifyDismissListener extends OnClickThresholdListener {

	final DialogVerifyAdvance view;

	DialogVerifyDismissListener(DialogVerifyAdvance view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onThresholdClick(View v) {
		view.dismiss();
		DialogVerifyAdvance.notifyResult(view, view.licensed, view.device, view.address, view.submitted);
		return false;
	}
}

/*
 * Routes clicks from the verify dialog's two action buttons, by view id, to the matching static
 * operation on DialogVerifyAdvance.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

final class DialogVerifyButtonListener extends OnClickThresholdListener {

	final DialogVerifyAdvance view;

	DialogVerifyButtonListener(DialogVerifyAdvance view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onThresholdClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_download_and_verify) {
			DialogVerifyAdvance.startVerify(view);
		} else if (id == R.id.btn_submit_device_info) {
			DialogVerifyAdvance.submitDeviceInfo(view);
		}
		// Any other id falls through with no action, and every click returns false.
		return false;
	}
}

/*
 * Dismisses the preconsume query dialog when its cancel control is clicked, returning false from
 * onThresholdClick.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PreconsumeQueryCancelListener extends OnClickThresholdListener {

	final DialogPreconsumeQuery dialog;

	PreconsumeQueryCancelListener(DialogPreconsumeQuery dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View v) {
		dialog.dismiss();
		return false;
	}
}

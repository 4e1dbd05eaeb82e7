/*
 * A click listener that flips the verify dialog's submit-info section between visible and gone; if
 * the section is invisible, it counts as hidden and is made visible.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DialogVerifyToggleListener extends OnClickThresholdListener {

	final DialogVerifyAdvance view;

	DialogVerifyToggleListener(DialogVerifyAdvance view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onThresholdClick(View v) {
		if (view.submitInfoLayout.getVisibility() == View.VISIBLE) {
			view.submitInfoLayout.setVisibility(View.GONE);
		} else {
			view.submitInfoLayout.setVisibility(View.VISIBLE);
		}
		return false;
	}
}

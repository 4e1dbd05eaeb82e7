/*
 * Reruns the preconsume search through DialogPreconsumeQuery.searchPreconsumes on each refresh
 * click.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PreconsumeQueryRefreshListener extends OnClickThresholdListener {

	final DialogPreconsumeQuery dialog;

	PreconsumeQueryRefreshListener(DialogPreconsumeQuery dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View v) {
		DialogPreconsumeQuery.searchPreconsumes(dialog);
		return false;
	}
}

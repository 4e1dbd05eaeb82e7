/*
 * Loads the booking chosen in the query dialog by passing its id to
 * DialogPreconsumeQuery.loadPreconsume, or shows a hint message when selectedPosition is -1,
 * meaning no row is selected.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.std.R;

final class PreconsumeQuerySelectListener extends OnClickThresholdListener {

	final DialogPreconsumeQuery dialog;

	PreconsumeQuerySelectListener(DialogPreconsumeQuery dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View v) {
		if (dialog.selectedPosition == -1) {
			DialogMessage.showMessage(
					dialog.getContext(),
					dialog.getContext().getString(
							R.string.tips_not_select_preconsumelist));
		} else {
			BookingRecord item = dialog.results
					.get(dialog.selectedPosition);
			DialogPreconsumeQuery.loadPreconsume(dialog, item.getId());
		}

		return false;
	}
}

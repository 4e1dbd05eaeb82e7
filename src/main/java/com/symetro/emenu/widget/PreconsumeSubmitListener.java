/*
 * Validates and submits a new preconsume: with no selected tables it shows a hint, when
 * validateInput fails it reports the first field at fault, and otherwise it starts a
 * PreconsumeCreateTask.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

final class PreconsumeSubmitListener extends OnClickThresholdListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeSubmitListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View view) {
		if (dialog.selectedTables == null || dialog.selectedTables.isEmpty()) {
			DialogMessage.showMessage(dialog.getContext(),
					dialog.getContext().getString(R.string.lbl_tips_empty_to_create_preconsume));
		} else {
			if (!dialog.validateInput()) {
				DialogMessage msgdialog = DialogMessage.createFailure(dialog
						.getContext());

				// Fields are checked in order, name first, then contact when empty or rejected by
				// AppSettings.isValidPhone, and any other failure is reported as a missing booking
				// time, e.g. a valid name and phone yield the time hint.
				if (TextUtils.isEmpty(dialog.bookingName)) {
					msgdialog.setContent(dialog.getContext().getString(
							R.string.tips_input_customer));
				} else if (TextUtils.isEmpty(dialog.contactInfo)
						|| !AppSettings.isValidPhone(dialog.contactInfo)) {
					msgdialog.setContent(dialog.getContext().getString(
							R.string.tips_input_phonenum));
				} else {
					msgdialog.setContent(dialog.getContext().getString(
							R.string.hint_set_booking_time));
				}

				msgdialog.show();
			} else {
				new PreconsumeCreateTask(this).execute();
			}
		}
		return false;
	}
}

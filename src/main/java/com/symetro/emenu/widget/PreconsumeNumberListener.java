/*
 * Steps the party size field up or down by one, reading its current value through
 * DialogPreconsumeCreate.parseIntOrDefault.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

final class PreconsumeNumberListener implements View.OnClickListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeNumberListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int number = DialogPreconsumeCreate.parseIntOrDefault(dialog.partyInput
				.getText().toString());

		switch (view.getId()) {
		case R.id.btn_num_increase:
			number++;
			dialog.partyInput.setText(String.valueOf(number));
			break;
		case R.id.btn_num_decrease:
			number--;

			// The decrement is written back only while the result stays positive, e.g. 1 goes to 0
			// and the field keeps showing 1; the increment has no upper bound.
			if (number > 0) {
				dialog.partyInput.setText(String.valueOf(number));
			}
			break;
		}
	}
}

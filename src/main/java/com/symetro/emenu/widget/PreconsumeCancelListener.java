/*
 * Only dismisses the preconsume creation dialog; the click calls nothing else.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class PreconsumeCancelListener implements View.OnClickListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeCancelListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}

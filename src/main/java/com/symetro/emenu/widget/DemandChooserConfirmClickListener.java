/*
 * On confirm, closes the demand chooser and, when a callback is set, reports the built demand
 * expression, the extra pay, the trimmed custom text and the content text, with null strings
 * replaced by empty ones.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DemandChooserConfirmClickListener implements View.OnClickListener {
	final DialogDemandChooser chooser;
	
	DemandChooserConfirmClickListener(DialogDemandChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final void onClick(View v) {
		this.chooser.dismiss();
		if (this.chooser.callback != null) {
			String type = this.chooser.buildDemandExpression();
			this.chooser.demandText = this.chooser.contentText.getText().toString();
			this.chooser.callback.onUpdate(
					type != null ? type : "", this.chooser.extraPay,
					this.chooser.customEdit.getText().toString().trim(),
					this.chooser.demandText != null ? this.chooser.demandText : ""
			);
		}
	}
	
}

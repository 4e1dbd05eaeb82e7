/*
 * Closes the demand chooser when cancel is clicked, without calling the callback.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DemandChooserCancelClickListener implements View.OnClickListener {
	final DialogDemandChooser chooser;
	
	DemandChooserCancelClickListener(DialogDemandChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final void onClick(View v) {
		this.chooser.dismiss();
	}
}

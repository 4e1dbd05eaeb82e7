/*
 * Hides the tips panel with GONE, which removes it from the layout as well as from sight.
 */
package com.symetro.emenu.std;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	HidePanelClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		activity.binding.tipsView.setVisibility(View.GONE);
	}
}

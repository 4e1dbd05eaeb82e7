/*
 * Applies the supply period chosen in the switch-period dialog: it copies the PeriodItem's start
 * and end into AppSettings, saves them and restarts periodic sync.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.PeriodItem;
import com.symetro.emenu.util.AppSettings;

final class SwitchPeriodListener implements Callback {
	final OrderListClickListener parent;

	SwitchPeriodListener(OrderListClickListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onDone() {
	}

	@Override
	public void onUpdate(Object... update) {
		PeriodItem item = (PeriodItem) update[0];
		AppSettings.supplyStart = item.getStart();
		AppSettings.supplyEnd = item.getEnd();
		AppSettings.saveSupplyPeriod();
		AppSettings.startPeriodicSync(false);
		// Only an activity resultCode of 31 moves to 33; other values are left as is.
		if (parent.activity.resultCode == 31) {
			parent.activity.resultCode = 33;
		}
	}
}

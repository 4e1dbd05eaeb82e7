/*
 * Applies the waiter choice from the switch dialog, updates the waiter label, and then opens the
 * order list.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;

final class WaiterSwitchCallback implements Callback {
	final MainClickListener owner;

	WaiterSwitchCallback(MainClickListener ownerListener) {
		this.owner = ownerListener;
	}

	@Override
	public final void onDone() {

	}

	@Override
	public final void onUpdate(Object... params) {
		// Type 0 signs in the given waiter, 1 clears the user, and 2 clears the user and turns
		// debug on; any other type leaves the settings unchanged.
		int type = (Integer) params[0];
		if (type == 0) {
			WaiterInfo waiterInfo = (WaiterInfo) params[1];
			AppSettings.setUser(waiterInfo.getId(), waiterInfo.getName(), waiterInfo.getRole());
			AppSettings.debugEnabled = false;
		} else if (type == 1) {
			AppSettings.debugEnabled = false;
			AppSettings.setUser("", "", "");
		} else if (type == 2) {
			AppSettings.debugEnabled = true;
			AppSettings.setUser("", "", "");
		}
		// A null or blank role shows the unset label instead.
		if (AppSettings.userRole != null && !AppSettings.userRole.trim().equals("")) {
			owner.activity.waiterText.setText(AppSettings.userRole);
		} else {
			owner.activity.waiterText.setText(owner.activity.getString(R.string.inner_unset));
		}
		MainActivity.openOrderList(owner.activity);
	}

}

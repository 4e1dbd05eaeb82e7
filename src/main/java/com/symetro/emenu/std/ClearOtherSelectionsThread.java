/*
 * When started, calls loadGroupItems on its own thread for every group in the activity's goodsList
 * except the one whose code equals keepCode. The list is read directly from the activity, not
 * copied.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.model.OrderGroup;

import java.util.List;

final class ClearOtherSelectionsThread extends Thread {
	final PrivateOrderActivity activity;
	final String keepCode;
	ClearOtherSelectionsThread(PrivateOrderActivity activity, String keepCode) {
		this.activity = activity;
		this.keepCode = keepCode;
	}
	@Override
	public void run() {
		List<OrderGroup> groups = activity.goodsList;
		for (OrderGroup group : groups) {
			if (!group.getGroupCode().equals(keepCode)) {
				PrivateOrderActivity.loadGroupItems(activity, group.getGroupCode());
			}
		}
	}
}

/*
 * Starts a TableOpenTask with action type 1 on the table currently in AppSettings. params[0] is
 * the Integer customer type and params[1] the Dialog, the reverse of their order in the task's
 * arguments.
 */
package com.symetro.emenu.std;

import android.app.Dialog;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;

final class TableSwitchRequestCallback implements Callback {

	final OrderListActivity activity;
	
	TableSwitchRequestCallback(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		TableOpenTask open = new TableOpenTask(activity);
		open.startAction(1, AppSettings.tableId,
				AppSettings.tableName, (Dialog)params[1], (Integer)params[0]);
	}

	@Override
	public void onDone() {
	}
}

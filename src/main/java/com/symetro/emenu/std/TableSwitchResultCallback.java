/*
 * Applies the waiter dialog's outcome, then reopens the table dialog. Type 0 logs in the
 * WaiterInfo in params[1] with debug off, type 1 clears the user with debug off, and type 2 clears
 * it with debug on; other types change nothing. The waiter label then shows the role, result code
 * 31 becomes 32, and the table dialog is set to the current table and open state.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSwitchTable;

final class TableSwitchResultCallback implements Callback {
  
	final OrderListActivity activity;
	final DialogSwitchTable table;

	TableSwitchResultCallback(OrderListActivity activity, DialogSwitchTable table){
		this.activity = activity; this.table = table;
	}

	@Override
	public void onUpdate(Object... params) {
		int type = (Integer)params[0];
		if (type == 0){
			WaiterInfo waiter = (WaiterInfo)params[1];
			AppSettings.setUser(waiter.getId(), waiter.getName(), waiter.getRole());
			AppSettings.debugEnabled = false; 
		} else if (type == 1){
			AppSettings.debugEnabled = false; 
			AppSettings.setUser("", "", "");
		} else if (type == 2){
			AppSettings.debugEnabled = true;
			AppSettings.setUser("", "", "");
		}
		
		activity.waiterValue.setText(AppSettings.userRole);		
		if (activity.resultCode == 31){ activity.resultCode = 32; }

		this.table.setCurrentTable(AppSettings.tableId, AppSettings.storeOpen);
		this.table.show();
	}

	@Override
	public void onDone() {		
	}

}

/*
 * Passes the table dialog's choice to a new TableOpenTask. The params carry an Integer action
 * type, a table id, a table name and an Integer customer type, in that order, and the held
 * DialogSwitchTable goes along with them.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogSwitchTable;

final class TableSwitchCallback implements Callback {

	final OrderListActivity activity;
	final DialogSwitchTable table;
	
	TableSwitchCallback(OrderListActivity activity, DialogSwitchTable table){
		this.activity = activity;
		this.table = table;
	}

	@Override
	public void onUpdate(Object... params) {
		int type = (Integer)params[0];
		String tableId = (String)params[1];
		String tableName = (String)params[2];
		int customerType = (Integer)params[3];
		
		TableOpenTask open = new TableOpenTask(activity);
		open.startAction(type, tableId, tableName, table, customerType);
	}

	@Override
	public void onDone() {
	}
}

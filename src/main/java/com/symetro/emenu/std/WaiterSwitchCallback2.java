/*
 * Handles the waiter switch started from the order list's waiter button. Type 0 sets the user from
 * the WaiterInfo in params[1], type 1 clears it, and type 2 clears it with debug on; debug is off
 * for types 0 and 1. It then shows the role, turns waiter control on, refreshes the buttons and
 * changes result code 31 to 32.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppSettings;

final class WaiterSwitchCallback2 implements Callback {

	final OrderListClickListener2 parent;
	
	WaiterSwitchCallback2(OrderListClickListener2 parent){
		this.parent = parent;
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
				
		parent.activity.waiterValue.setText(AppSettings.userRole);
		
		parent.activity.waiterCtrl = true;
		parent.activity.refreshButtons();
		
		if (parent.activity.resultCode == 31){
			parent.activity.resultCode = 32; 
		}
	}

	@Override
	public void onDone() {		
	}
}

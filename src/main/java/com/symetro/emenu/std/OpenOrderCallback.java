/*
 * Switches the table of the given OrderListActivity through OrderListActivity.switchTable on every
 * update; its done step does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class OpenOrderCallback implements Callback {

	final OrderListActivity activity;
	
	OpenOrderCallback(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		OrderListActivity.switchTable(activity);						
	}

	@Override
	public void onDone() {		
	}

}

/*
 * Starts a new ConfirmOrderTask on each update with the first four parameters in order; the task
 * casts them to Boolean, String, Integer and Dialog.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class SubmitLauncherCallback implements Callback {
  
	final OrderListActivity activity;
	
	SubmitLauncherCallback(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		ConfirmOrderTask confirm = new ConfirmOrderTask(this);
		confirm.execute(params[0], params[1], params[2], params[3]);
	}

	@Override
	public void onDone() {		
	}

}

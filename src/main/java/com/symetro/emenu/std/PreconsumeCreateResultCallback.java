/*
 * Refreshes the order summary of the parent's activity when the query dialog passes true as
 * params[0], a Boolean; false and done do nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class PreconsumeCreateResultCallback implements Callback {

	final PreconsumeCreateCallback parent;
	
	PreconsumeCreateResultCallback(PreconsumeCreateCallback parent){
		this.parent = parent;
	}
	@Override
	public void onUpdate(Object... params) {
		boolean flag = (Boolean)params[0];
		if (flag){
			OrderListActivity.updateSummary(parent.activity, null, null);
		}
	}

	@Override
	public void onDone() {		
	}

}

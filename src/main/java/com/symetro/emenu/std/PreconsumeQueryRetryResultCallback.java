/*
 * When the query dialog passes true as params[0], which must be a Boolean, updates the order
 * summary of the retry callback's activity with a null list and totals.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class PreconsumeQueryRetryResultCallback implements Callback {
  
	final PreconsumeQueryRetryCallback parent;

	PreconsumeQueryRetryResultCallback(PreconsumeQueryRetryCallback parent){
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

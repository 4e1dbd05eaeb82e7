/*
 * Takes the preconsume query outcome, where params[0] must be a Boolean; when it is true, rebuilds
 * the launcher activity's summary with a null list and totals.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class PreconsumeQueryResultCallback implements Callback {  

	final PreconsumeQueryLauncher parent;
	
	PreconsumeQueryResultCallback(PreconsumeQueryLauncher parent){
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

/*
 * Forwards each update from the call-service dialog to a new CallServiceTask, passing params[0] as
 * the request text and params[1] as the dialog; onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class CallServiceCallback implements Callback {
	final MainMoreMenuListener owner;

	CallServiceCallback(MainMoreMenuListener ownerFunc) {
		this.owner = ownerFunc;
	}

	@Override
	public final void onDone() {
		
	}

	@Override
	public final void onUpdate(Object... params) {
		new CallServiceTask(this).execute(params[0], params[1]);
	}

}

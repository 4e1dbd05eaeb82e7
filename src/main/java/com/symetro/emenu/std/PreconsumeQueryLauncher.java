/*
 * Opens a new preconsume query dialog on every update, wired to PreconsumeQueryResultCallback so
 * that a true result refreshes the activity's order summary.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogPreconsumeQuery;

final class PreconsumeQueryLauncher implements Callback {

	final OrderListActivity activity;
	
	PreconsumeQueryLauncher(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		DialogPreconsumeQuery query = new DialogPreconsumeQuery(activity);
		query.setListener(new PreconsumeQueryResultCallback(this));
		query.show();		
	}

	@Override
	public void onDone() {		
	}

}

/*
 * Shows a new preconsume query dialog on each update, with PreconsumeQueryRetryResultCallback as
 * its listener, so a true outcome refreshes this activity's order summary; done does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogPreconsumeQuery;

final class PreconsumeQueryRetryCallback implements Callback {
  
	final OrderListActivity activity;
	
	PreconsumeQueryRetryCallback(OrderListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUpdate(Object... params) {
		DialogPreconsumeQuery query = new DialogPreconsumeQuery(activity);
		query.setListener(new PreconsumeQueryRetryResultCallback(this));
		query.show();
	}

	@Override
	public void onDone() {		
	}

}

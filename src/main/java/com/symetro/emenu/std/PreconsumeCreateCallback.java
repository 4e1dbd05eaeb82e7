/*
 * On update, opens the preconsume creation dialog with the activity's order items, or shows a tip
 * instead when there is no adapter or it holds no rows. On done, opens a preconsume query dialog
 * whose result goes to PreconsumeCreateResultCallback, which refreshes the summary.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogPreconsumeCreate;
import com.symetro.emenu.widget.DialogPreconsumeQuery;

final class PreconsumeCreateCallback implements Callback {
  
	final OrderListActivity activity;
	
	PreconsumeCreateCallback(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		if (activity.orderAdapter == null || activity.orderAdapter.getCount()<=0){
			DialogMessage.showMessage(activity,
					activity.getString(R.string.lbl_tips_empty_to_create_preconsume));						
			return;
		}
		
		DialogPreconsumeCreate create = new DialogPreconsumeCreate(activity);
		create.setTables(activity.orderAdapter.getItems());
		create.show();
	}

	@Override
	public void onDone() {
		DialogPreconsumeQuery query = new DialogPreconsumeQuery(activity);
		query.setListener(new PreconsumeCreateResultCallback(this));
		query.show();
	}

}

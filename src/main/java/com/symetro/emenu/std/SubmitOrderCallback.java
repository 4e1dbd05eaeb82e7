/*
 * Holds the items to submit and starts a SubmitOrderTask on update. When waiter control is off and
 * the assistSubmit preference is true (its default), a waiter dialog is shown first and the task
 * runs from SubmitAfterWaiterCallback; otherwise the task runs at once.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSwitchWaiter;

import java.util.List;

final class SubmitOrderCallback implements Callback {

	final OrderListActivity activity;
	final List list;
	
	SubmitOrderCallback(OrderListActivity activity, List list){
		this.activity = activity;
		this.list = list;
	}
	

	@Override
	public void onUpdate(Object... params) {
		SubmitOrderTask submit = new SubmitOrderTask(this);
		if (!activity.waiterCtrl) {
			if (AppSettings.preferences.getBooleanWithDefault("assistSubmit", true)){
				DialogSwitchWaiter assist = new DialogSwitchWaiter(activity);
				assist.setListener(new SubmitAfterWaiterCallback(this, submit));
				assist.show();
			} else {
				submit.execute();
			}
		} else {
			submit.execute();
		}
	}

	@Override
	public void onDone() {		
	}
}

/*
 * Deletes the pending items of the current consume list from the local store. On success it resets
 * the store counters, changes the activity's result code from 31 to 32 and refreshes the summary;
 * on failure it shows the operate-failure message.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.widget.DialogMessage;

final class ReleaseOrderCallback implements Callback {
 
	final OrderListActivity activity;
	
	ReleaseOrderCallback(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdate(Object... params) {
		boolean status = ConsumeDetailStore.deletePendingItems(
				AppSettings.getConsumeListId());				
		if (status){
			ConsumeDetailStore.resetCounters();
			if (activity.resultCode == 31) activity.resultCode = 32;				
			OrderListActivity.updateSummary(activity, null, null);				
		} else {
			String content = activity.getString(
					R.string.lbl_operate_failure);
			DialogMessage.showMessage(activity, content);
		}
	}

	@Override
	public void onDone() {		
	}

}

/*
 * Settles the current table in the background. It sends the table flag update to the server, and
 * on result code 10 starts a fresh consume list locally, marks the store closed and resets the
 * customer and counters. onPreExecute shows the wait dialog. onPostExecute dismisses it and either
 * shows a failure dialog for the code, or refreshes the header and summary and finishes the
 * activity with result 6.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

final class SettleOrderTask2 extends AsyncTask<Object, Integer, Boolean> {

	final OrderListActivity activity;
	DialogWait waitDialog;	
	int resultCode;

	SettleOrderTask2(OrderListActivity activity) {
		this.activity = activity;
		this.waitDialog = new DialogWait(this.activity);
	}

	@Override
	protected Boolean doInBackground(Object[] arg0) {
		
		this.resultCode = this.activity.viewConfig.updateTableFlag(AppSettings.tableId,
				AppSettings.userName, 
				true);
		
		boolean flag = (this.resultCode == 10);
		if (flag) {
			String code = ConsumeDetailStore.newConsumeListId();
			// setTable is called twice: first with the current table and an empty list id, then
			// with empty table fields and the new id from newConsumeListId.
			AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, "");
			AppSettings.setTable("", "", code);
			AppSettings.storeOpen = false;
			AppSettings.saveOpenState();
			AppSettings.setCustomer(4, "", "");
			ConsumeDetailStore.resetCounters();
		} 
		
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		
		if (!result.booleanValue()) {	
			String message = TextFormatter.
					getOperateMessage(this.resultCode, this.activity.getResources());	
			DialogMessage dialog = DialogMessage.createFailure(this.activity);
			dialog.setContent(message);
			dialog.show();	
		} else {
			this.activity.refreshHeader();
			OrderListActivity.updateSummary(this.activity, null, null);
			// Changes result code 31 to 32 before the activity finishes with result 6.
			if (this.activity.resultCode == 31){ 
				this.activity.resultCode = 32;
			}
			
			activity.setResult(6);
			activity.finish();
		}
	}

	@Override
	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
	
}

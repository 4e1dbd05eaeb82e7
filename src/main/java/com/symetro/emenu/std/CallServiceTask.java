/*
 * Sends a service call on a background thread and reports the outcome on the UI thread.
 * onPreExecute shows a wait dialog, and doInBackground submits the text with the current consume
 * list id and table id. onPostExecute dismisses the wait dialog and closes the service dialog only
 * on success. It then shows either a success text or a message built from the returned code.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogCallService;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

final class CallServiceTask extends AsyncTask<Object, Object, Boolean> {
	final CallServiceCallback owner;

	DialogWait waitDialog;
	/**
	 * Kept as a field so that onPostExecute can turn a failing result code into a message.
	 */
	int operateCode = 11;
	DialogCallService serviceDialog = null ;

	CallServiceTask(CallServiceCallback owner) {
		this.owner = owner;
		waitDialog = new DialogWait(this.owner.owner.activity);
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		serviceDialog = (DialogCallService) params[1];
		String content = (String) params[0];

		operateCode = AppSettings.serviceClient.countOrders(AppSettings.getConsumeListId(), AppSettings.tableId, content);

		// 10 means the service call succeeded
		return operateCode == 10;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		String message = null;
		if (result) {
			this.serviceDialog.dismiss();
			
			message = this.owner.owner.activity.getString(R.string.lbl_operate_success);
		} else {
			message = TextFormatter.getOperateMessage(operateCode, this.owner.owner.activity.getResources());
		}
		DialogMessage.showMessage(this.owner.owner.activity, message);
	}

	@Override
	protected final void onPreExecute() {
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}

}

/*
 * Calls countTables in the background with the string parameters at positions 0, 1, 3 and 4, so
 * callers must pass at least five. Result code 10 shows the urge-success message, and any other
 * code shows the failure dialog. A wait dialog that the user cannot cancel stays up during the
 * call.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

final class UrgeOrderTask extends AsyncTask<String, Integer, Boolean> {

	final OrderListActivity activity;
	DialogWait waitDialog;
	int resultCode = 11;
	
	UrgeOrderTask(OrderListActivity activity){
		this.activity = activity;
		this.waitDialog = new DialogWait(activity);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		resultCode = activity.viewConfig.countTables(params[0], params[1], 
				params[3], params[4]);

		return (resultCode == 10);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result) {							
			String message = activity.getString(R.string.lbl_urge_success);
			DialogMessage.showMessage(activity, message); 
		} else {
			DialogMessage.createFailure(activity).show();
		}
	}

	@Override
	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

/*
 * Sends a service call for the current consume list and table through viewConfig.countOrders off
 * the UI thread. Only a returned code of 10 counts as success. On success it closes the caller's
 * dialog if it is still showing and shows the success label; otherwise it shows the text
 * TextFormatter maps from the code.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

/**
 * 呼叫服务
 */
final class CallServiceTask2 extends AsyncTask<Object, Void, Boolean> {

	private DialogWait waitDialog;
	final CallServiceListener parent;

	int resultCode = 11;
	Dialog dialog = null;

	CallServiceTask2(CallServiceListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.parent.activity);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		String service = (String) params[0];
		// Kept so that onPostExecute, which runs on the UI thread, can close the caller's dialog.
		dialog = (Dialog) params[1];

		resultCode = parent.parent.activity.viewConfig.countOrders(
				AppSettings.getConsumeListId(),
				AppSettings.tableId, service);
		return resultCode == 10;
	}

	protected void onPostExecute(Boolean result) {
		String message;
		waitDialog.dismiss();
		if (result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			message = parent.parent.activity.getString(R.string.lbl_operate_success);
		} else {
			message = TextFormatter.getOperateMessage(resultCode,
					parent.parent.activity.getResources());
		}
		DialogMessage.showMessage(parent.parent.activity, message);
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

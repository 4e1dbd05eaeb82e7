/*
 * Submits the whole-bill remark through viewConfig.getItemCount off the UI thread, but only while
 * the store is open. A code of 10 also writes the remark into the local store and counts as
 * success; the UI thread then closes the remark dialog and shows the success notice. Otherwise it
 * shows a failure dialog with the message mapped from resultCode.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

/************************************************** 开台备注 *************************************************************/

final class RemarkSubmitTask extends AsyncTask<Object, Void, Boolean> {

	Dialog dialog = null;
	/**
	 * Stays 11 when the store is closed, so that case shows the message mapped from 11.
	 */
	int resultCode = 11;
	private DialogWait waitDialog;
	final RemarkListener parent;

	RemarkSubmitTask(RemarkListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.parent.activity);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		String remark = (String) params[0];
		dialog = (Dialog) params[1];
		boolean result = false;
		if (AppSettings.storeOpen) {
			resultCode = parent.parent.activity.viewConfig.getItemCount(
					AppSettings.getConsumeListId(),
					AppSettings.tableId, AppSettings.userName, remark);
			if (resultCode == 10) {
				// The local write's outcome is not checked; success depends on the remote code
				// alone.
				ConsumeDetailStore.updateListRemark(AppSettings.getConsumeListId(), remark);
				result = true;
			}
		}
		return result;
	}

	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			DialogMessage.showSuccess(parent.parent.activity);
		} else {
			String message = TextFormatter.getOperateMessage(resultCode,
					parent.parent.activity.getResources());
			DialogMessage msg = DialogMessage
					.createFailure(parent.parent.activity);
			msg.setContent(message);
			msg.show();
		}
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

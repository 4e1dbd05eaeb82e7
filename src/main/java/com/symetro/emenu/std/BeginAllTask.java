/*
 * Runs the begin-all action for the current consume list off the UI thread. When the list has
 * called-and-served records, it first asks the activity's viewConfig for a code; otherwise it
 * takes 10. Only code 10 clears the called items in the local store and reloads the list and
 * totals. The UI thread shows a non-cancelable wait dialog first. Afterwards it shows either a
 * success notice with a refreshed summary or the message mapped from resultCode.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

/**
 * 全部起
 */
final class BeginAllTask extends AsyncTask<Void, Void, Boolean> {

	private DialogWait waitDialog;
	final BeginAllListener parent;

	/**
	 * Filled only when resultCode is 10; otherwise it stays null.
	 */
	private List<OrderItem> items = null;
	private ConsumeTotals tableOrder = null;

	private int resultCode = 10;

	BeginAllTask(BeginAllListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.parent.activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		if (ConsumeDetailStore.hasCalledAndServed(AppSettings.getConsumeListId())) {
			resultCode = parent.parent.activity.viewConfig.getPrintCount(AppSettings.getConsumeListId(), AppSettings.tableId, "", "");
		} else {
			resultCode = 10;
		}
		// Example: a remote code of 11 skips the local clear, so success stays false and
		// onPostExecute shows the message for 11.
		if (resultCode == 10) {
			success = ConsumeDetailStore.clearCalledItems(AppSettings.getConsumeListId());
			items = ConsumeDetailStore.listDetailsByList(AppSettings.getConsumeListId(), AppSettings.curLanguage);
			tableOrder = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result) {
			DialogMessage.showSuccess(parent.parent.activity);
			OrderListActivity.updateSummary(parent.parent.activity, items, tableOrder);
		} else {
			String message = TextFormatter.getOperateMessage(resultCode, parent.parent.activity.getResources());
			DialogMessage.showMessage(parent.parent.activity, message);
		}
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

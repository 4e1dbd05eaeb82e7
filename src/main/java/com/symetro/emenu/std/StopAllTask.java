/*
 * Applies callPendingItems to the current consume list in the background and reloads the list and
 * totals whatever the result. No wait dialog is shown, because onPreExecute is empty. On success
 * the UI thread refreshes the summary with the reloaded data; on failure it shows the generic
 * failure label.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;

import java.util.List;

/**
 * 全部停
 */
final class StopAllTask extends AsyncTask<Void, Void, Boolean> {

	final StopAllListener parent;
	private List<OrderItem> items = null;
	private ConsumeTotals tableOrder = null;

	StopAllTask(StopAllListener listener) {
		this.parent = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = ConsumeDetailStore.callPendingItems(AppSettings.consumeListId);
		// Reloaded even on failure, though onPostExecute uses the data only on success.
		items = ConsumeDetailStore.listDetailsByList(AppSettings.consumeListId, AppSettings.curLanguage);
		tableOrder = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
		return success;
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Boolean success) {
		if (success) {
			OrderListActivity.updateSummary(parent.parent.activity, items, tableOrder);
		} else {
			DialogMessage.showMessage(parent.parent.activity, parent.parent.activity.getString(R.string.lbl_operate_failure));
		}
	}

	protected void onPreExecute() {
	}
}

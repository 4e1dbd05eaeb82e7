/*
 * Resubmits the adapter's selected order line through viewConfig.getQuantity off the UI thread,
 * sending the current list id, the user, the goods id and the detail id. Only a code of 10 marks
 * the line finished in the local store and reloads the list and totals. Any other code, or a
 * failed mark, ends in the generic failure message. A non-cancelable wait dialog covers the call.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

final class OrderSubmitRetryTask extends AsyncTask<Void, Void, Boolean> {

	private DialogWait waitDialog;
	private List<OrderItem> items = null;
	private ConsumeTotals tableOrder = null;
	private final SubmitConfirmListener parent;
	
	OrderSubmitRetryTask(SubmitConfirmListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.activity);
		
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		// The selection is read when the task runs, not when it was created.
		OrderItem orderItem = parent.activity.orderAdapter.getSelectedItem();
		OrderRepository config = parent.activity.viewConfig;
		int res = config.getQuantity(AppSettings.getConsumeListId(), AppSettings.userName,
				orderItem.getGoodsId(), orderItem.getDetailId());
		// Example: a code of 11 skips markFinished, leaves items null and returns false, so the
		// failure label is shown.
		if (res == 10) {
			success = ConsumeDetailStore.markFinished(orderItem.getListId(),orderItem.getDetailId());
			items = ConsumeDetailStore.listDetailsByList(orderItem.getListId(), AppSettings.curLanguage);
			tableOrder = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Boolean success) {
		waitDialog.dismiss();
		if (success) {
			OrderListActivity.updateSummary(parent.activity, items, tableOrder);
		} else {
			DialogMessage.showMessage(parent.activity, parent.activity.getString(R.string.lbl_operate_failure));
		}
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

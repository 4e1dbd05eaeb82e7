/*
 * Cancels a quantity of one order line through viewConfig.saveOrderItem off the UI thread, sending
 * each child separately when the line is a package. Only a final code of 10 goes on. For
 * apiVersion other than 0 and 1, it downloads the table's items and replaces the local details;
 * otherwise it counts as done. It then reloads the list and totals. The UI thread refreshes the
 * summary and closes the dialog, or shows a failure dialog with the message mapped from
 * resultCode.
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

final class CancelGoodsTask extends AsyncTask<Object, Void, Boolean> {
	private DialogWait waitDialog;

	private List<OrderItem> items = null;
	private List<OrderItem> childItems = null;
	private ConsumeTotals tableOrder = null;
	private int resultCode = 11;
	private boolean success = false;
	private final CancelGoodsListener parent;

	CancelGoodsTask(CancelGoodsListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.activity);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		OrderItem orderItem = (OrderItem) params[0];
		orderItem.setOperator(AppSettings.userName);
		String reason = (String) params[1];
		String remark = (String) params[2];

		// Each package child is sent separately and resultCode keeps the first child code other than 10, else the last one.
		// An empty child list leaves it at 11.
		if (orderItem.isPackage()) {
			childItems = ConsumeDetailStore.listPackageRecordItems(orderItem.getListId(), orderItem.getPackageRecord());
			for (int i = 0; i < childItems.size(); i++) {
				String productId = childItems.get(i).getGoodsId().toString();
				String productName = childItems.get(i).getDetailId().toString();
				int code = parent.activity.viewConfig.saveOrderItem(orderItem.getListId(),
						orderItem.getOrderNo(), productId, productName,
						String.valueOf(orderItem.getCancelQuantity()), reason, remark);
				// Example: child codes 10, 12, 10 set 10 and then 12, and 12 stays because
				// resultCode is no longer 10.
				if (i == 0 || resultCode == 10) {
					resultCode = code;
				}
			}
		} else {
			resultCode = parent.activity.viewConfig.saveOrderItem(orderItem.getListId(),
					orderItem.getOrderNo(), orderItem.getGoodsId(),
					orderItem.getDetailId(), String.valueOf(orderItem.getCancelQuantity()), reason, remark);
		}
		if (resultCode == 10) {
			// With an apiVersion of 2, say, the server list replaces the local details and success
			// follows that replace; with 0 or 1 no download happens and success is true.
			if (AppSettings.apiVersion != 0
					&& 1 != AppSettings.apiVersion) {
				items = parent.activity.viewConfig.listItemsByTable(
						AppSettings.getConsumeListId(), AppSettings.tableId);
				success = ConsumeDetailStore.replaceListDetails(
						AppSettings.getConsumeListId(), items);
			} else {
				success = true;
			}

			items = ConsumeDetailStore.listDetailsByList(AppSettings.getConsumeListId(),AppSettings.curLanguage);
			tableOrder = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result) {
			OrderListActivity.updateSummary(parent.activity, items, tableOrder);
			parent.goodsDialog.dismiss();
		} else {
			String message = TextFormatter.getOperateMessage(resultCode,
					parent.activity.getResources());
			DialogMessage msg = DialogMessage
					.createFailure(parent.activity);
			msg.setContent(message);
			msg.show();
		}
		// Runs on both outcomes: an activity resultCode of 31 moves to 32, and any other value is
		// left as is.
		if (parent.activity.resultCode == 31) {
			parent.activity.resultCode = 32;
		}
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

/*
 * Marks one order line as a gift for the GiftGoodsCallback that created it, with params[0] as the
 * reason text. A line whose submit state is not 0 is first sent through
 * viewConfig.insertOrderDetail and needs code 10 back. A state of 0 skips that call and goes
 * straight to the local store. After markGifted succeeds, the list and totals are reloaded, and
 * the UI thread refreshes the summary and closes the goods dialog.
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

final class OrderSubmitTask extends AsyncTask<String, Void, Boolean> {

	private int resultCode = -1;
	private DialogWait waitDialog;
	final GiftGoodsCallback owner;
	private List<OrderItem> items = null;
	private ConsumeTotals tableOrder = null;

	OrderSubmitTask(GiftGoodsCallback gift) {
		super();
		owner = gift;
		waitDialog = new DialogWait(owner.activity);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		if (owner.orderItem.getSubmitState() != 0) {
			resultCode = owner.activity.viewConfig.insertOrderDetail(owner.orderItem.getListId(), AppSettings.tableId,
					AppSettings.userName, owner.orderItem.getDetailId(), owner.orderItem.getGoodsId(),
					String.valueOf(owner.orderItem.getAmount()), params[0], "");
		} else {
			// A state of 0 needs no server call, and 10 lets the local mark below run.
			resultCode = 10;
		}
		if (resultCode == 10) {
			result = ConsumeDetailStore.markGifted(owner.orderItem.getListId(), owner.orderItem.getDetailId(), AppSettings.userName,
					params[0]);
			// The reload happens only after a successful mark, so a failure leaves items and
			// tableOrder null.
			if (result) {
				items = ConsumeDetailStore.listDetailsByList(AppSettings.getConsumeListId(), AppSettings.curLanguage);
				tableOrder = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
			}
		}
		return result;
	}

	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result) {
			OrderListActivity.updateSummary(owner.activity, items, tableOrder);
			owner.goodsDialog.dismiss();
		} else {
			String message = TextFormatter.getOperateMessage(resultCode, owner.activity.getResources());
			DialogMessage msg = DialogMessage.createFailure(owner.activity);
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

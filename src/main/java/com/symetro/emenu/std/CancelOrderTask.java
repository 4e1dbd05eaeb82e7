/*
 * Deletes the selected order line from the local store off the UI thread, choosing the delete call
 * by line kind: a package, item type 4, or any other line. On success the UI thread removes the
 * same line from the adapter's list, keeps the selection in range, refreshes the summary and moves
 * an activity resultCode of 31 to 32. On failure it shows a failure dialog.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

/**
 * 消单
 */
final class CancelOrderTask extends AsyncTask<String, Void, Boolean> {

	private DialogWait waitDialog;
	private final CancelConfirmListener parent;

	CancelOrderTask(CancelConfirmListener listener) {
		super();
		parent = listener;
		waitDialog = new DialogWait(parent.activity);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		if (parent.orderItem.isPackage()) {
			return ConsumeDetailStore.deleteDetailWithPackage(parent.orderItem.getListId(),
					parent.orderItem.getDetailId());
		} else if(parent.orderItem.getItemType() == 4){
			return  PackageDao.saveConsumeRecord(parent.orderItem.getListId(),
					parent.orderItem.getDetailId());			
		}else{
			return ConsumeDetailStore.removeDetail(parent.orderItem.getListId(),
					parent.orderItem.getDetailId());
		}
	}

	protected void onPostExecute(Boolean success) {
		waitDialog.dismiss();
		if (success) {
			int i = parent.activity.orderAdapter.getSelectedPosition();
			OrderItem orderItem = (OrderItem) parent.activity.orderAdapter.getItems()
					.remove(i);
			if (orderItem.getItemType() == 1 || orderItem.getItemType() == 2) {
				// 同时移除其后类型为 4 的子项
				while (parent.activity.orderAdapter.getCount() > i) {
					if (((OrderItem) parent.activity.orderAdapter.getItems().get(i)).getItemType() == 4) {
						parent.activity.orderAdapter.getItems().remove(i);
					} else {
						break;
					}
				}
			}
			i = parent.activity.orderAdapter.getSelectedPosition();
			// If the selection now points past the end, for example position 5 in a list of 5, it
			// moves back one to the new last line.
			if (i >= parent.activity.orderAdapter.getCount()) {
				parent.activity.orderAdapter.setSelectedPosition(i - 1);
			}
			OrderListActivity.updateSummary(parent.activity, null, null);
			if (parent.activity.resultCode == 31) {
				parent.activity.resultCode = 32;
			}
		} else {
			DialogMessage msg = DialogMessage
					.createFailure(parent.activity);
			msg.show();
		}
	}

	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

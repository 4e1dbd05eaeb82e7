/*
 * Deletes one consumed order's record by its code in the background while the wait dialog shows.
 * Back on the UI thread, it removes the item from the activity only when deleteItemRecord reported
 * success; otherwise a failure toast appears.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.widget.Toast;

final class DeleteOrderItemTask extends AsyncTask<String, Object, Boolean> {
	final DeletePrivateGoodsConfirmCallback parent;
	DeleteOrderItemTask(DeletePrivateGoodsConfirmCallback parent) {
		this.parent = parent;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parent.parent.activity.binding.waitDialog.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// Here parent.parent is the PrivateGoodsItemClickListener whose delete-mode click opened
		// the confirmation.
		return PrivateOrderActivity.deleteItemRecord(parent.parent.activity, parent.code);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		parent.parent.activity.binding.waitDialog.dismiss();
		if (result) {
			PrivateOrderActivity.removeItem(parent.parent.activity, parent.item);
		} else {
			Toast.makeText(parent.parent.activity, R.string.lbl_operate_failure, Toast.LENGTH_SHORT).show();
		}
	}
}

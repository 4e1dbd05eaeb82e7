/*
 * Deletes an order group's record off the UI thread while the wait dialog shows. On the UI thread
 * it removes the group from the activity only if deleteGroupRecord returned true. A false result
 * leaves the group in place and shows a failure toast. The activity is reached through
 * parent.parent.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.widget.Toast;

final class DeleteOrderGroupTask extends AsyncTask<String, Object, Boolean> {
	final DeleteOrderGroupCallback parent;
	DeleteOrderGroupTask(DeleteOrderGroupCallback parent) {
		this.parent = parent;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parent.parent.activity.binding.waitDialog.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		return PrivateOrderActivity.deleteGroupRecord(parent.parent.activity, parent.group.getGroupCode());
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		parent.parent.activity.binding.waitDialog.dismiss();
		if (result) {
			PrivateOrderActivity.removeGroup(parent.parent.activity, parent.group);
		} else {
			Toast.makeText(parent.parent.activity, R.string.lbl_operate_failure, Toast.LENGTH_SHORT).show();
		}
	}
}

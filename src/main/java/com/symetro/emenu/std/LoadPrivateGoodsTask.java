/*
 * Queries the goods of one consumed order by its code in the background while the wait dialog
 * shows. On the UI thread it then opens the edit-goods dialog with the result. A null result shows
 * the no-data toast, but an empty list still opens the dialog.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.widget.Toast;

import com.symetro.emenu.model.ConsumeOrder;

import java.util.List;

final class LoadPrivateGoodsTask extends AsyncTask<String, Object, List> {
	final PrivateGoodsItemClickListener parent;
	final String code;
	final ConsumeOrder item;
	LoadPrivateGoodsTask(PrivateGoodsItemClickListener parent, String code, ConsumeOrder item) {
		this.parent = parent;
		this.code = code;
		this.item = item;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parent.activity.binding.waitDialog.show();
	}
	@Override
	protected List doInBackground(String... params) {
		return PrivateOrderActivity.queryGoods(parent.activity, code);
	}

	@Override
	protected void onPostExecute(List result) {
		super.onPostExecute(result);
		parent.activity.binding.waitDialog.dismiss();
		if (result != null) {
			PrivateOrderActivity.showEditGoodsDialog(parent.activity, item, result);
		} else {
			Toast.makeText(parent.activity, R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
		}
	}
}

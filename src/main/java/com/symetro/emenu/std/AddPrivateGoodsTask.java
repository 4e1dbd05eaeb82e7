/*
 * Commits the chosen order items under one type code in the background while the activity's wait
 * dialog shows. doInBackground turns each OrderItem into its detail object and passes that list to
 * commitGoods. onPostExecute runs back on the UI thread and hides the wait dialog. It then closes
 * the selection dialog on success, or keeps it open with a failure message.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.widget.DialogPrivateList;

import java.util.ArrayList;
import java.util.List;

final class AddPrivateGoodsTask extends AsyncTask<String, Object, Boolean> {
	final PrivateOrderActivity activity;
	final List<OrderItem> goodsList;
	final String typeCode;
	final DialogPrivateList dialog;
	AddPrivateGoodsTask(PrivateOrderActivity activity, List<OrderItem> goodsList, String typeCode, DialogPrivateList dialog) {
		this.activity = activity;
		this.goodsList = goodsList;
		this.typeCode = typeCode;
		this.dialog = dialog;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.binding.waitDialog.show();
	}
	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(String... params) {
		List detailList = null;
		
		// With a null or empty goods list, detailList stays null, so commitGoods receives null
		// rather than an empty list.
		if (goodsList != null && !goodsList.isEmpty()) {
			detailList = new ArrayList();
			
			for (OrderItem item : goodsList) {
				Object detail = item.getDetail();
				detailList.add(detail);
			}
		}
		return PrivateOrderActivity.commitGoods(activity, typeCode, detailList);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		activity.binding.waitDialog.dismiss();
		if (result) {
			dialog.dismiss();
		} else {
			dialog.setMessage(R.string.lbl_private_add_failed);
		}
	}
}

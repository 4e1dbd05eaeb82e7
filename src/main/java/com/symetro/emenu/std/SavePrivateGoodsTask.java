/*
 * Saves the chosen goods details as consumed goods in the background while the wait dialog shows.
 * For each detail it builds a combined garray string and sums the demand prices of its proCode
 * entries. It passes both to ConsumeDetailStore.addGoodsItem. Success requires every insert to
 * succeed, and then the dialog closes and the add-success dialog appears.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.model.GoodsDetail;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogPrivateList;

import java.util.List;
import java.util.Map;

final class SavePrivateGoodsTask extends AsyncTask<String, Object, Boolean> {
	final PrivateOrderActivity activity;
	final List<GoodsDetail> goodsList;
	final DialogPrivateList dialog;
	SavePrivateGoodsTask(PrivateOrderActivity activity, List<GoodsDetail> goodsList, DialogPrivateList dialog) {
		this.activity = activity;
		this.goodsList = goodsList;
		this.dialog = dialog;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.binding.waitDialog.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		Map<String, Float> prices = DemandDao.loadDemandPrices();
		
		int addedCount = 0;
		if (goodsList != null && !goodsList.isEmpty()) {
			for (GoodsDetail detail : goodsList) {
				String goodsCode = detail.getGoodsCode();
				String typeCode = detail.getTypeCode();
				String proCode = detail.getProCode();
				
				// Base, proCode and extra are joined by commas: base "A", proCode "[P1]*1,[P2]*1"
				// and extra "E" give "A,[P1]*1,[P2]*1,E". Each comma is added whenever the text so
				// far is non-empty, so an empty extra leaves a trailing comma.
				StringBuilder garrayBuilder = new StringBuilder();
				garrayBuilder.append(detail.getBaseGarray());
				if (!garrayBuilder.toString().equals("")) {
					garrayBuilder.append(",");
				}
				garrayBuilder.append(proCode);
				if (!garrayBuilder.toString().equals("")) {
					garrayBuilder.append(",");
				}
				garrayBuilder.append(detail.getExtraGarray());
				
				String[] garray = proCode.split(",");
				float garrayTotal = 0.00F;
				if (prices != null) {
					for (String garrayItem : garray) {
						// Only "[" and a "]*1" suffix are stripped, so "[P1]*1" becomes the key
						// "P1". An entry with another quantity keeps its tail and counts only if
						// prices has that exact key; keys not in prices add nothing.
						garrayItem = garrayItem.replace("[", "").replace("]*1", "");
						if (prices.containsKey(garrayItem)) {
							garrayTotal += prices.get(garrayItem);
						}
					}
				}
				
				String note = detail.getNote();
				float price = detail.getPrice();
				
				String lang = AppSettings.curLanguage;
				boolean r = ConsumeDetailStore.addGoodsItem(goodsCode, typeCode, garrayBuilder.toString(), garrayTotal, note, price, lang);
				if (r) {
					addedCount++;
				}
			}
		}
		// Example: three details with two successful inserts return false, and the dialog stays
		// open showing the failure message.
		return addedCount == goodsList.size();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		activity.binding.waitDialog.dismiss();
		if (result) {
			dialog.dismiss();
			PrivateOrderActivity.showAddSuccessDialog(activity);
		} else {
			dialog.setMessage(R.string.lbl_private_add_failed);
		}
	}
}

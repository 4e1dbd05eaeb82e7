/*
 * Submits the owner's new order items to the server, syncs the local store, then updates the order
 * list screen. doInBackground returns 0 when the full save worked, 1 when the server answered code
 * 23 and the remaining items were saved, and -1 otherwise. The fields hasItems, resultCode, list
 * and order carry its state to onPostExecute. The wait dialog is shown in onPreExecute and
 * dismissed first in onPostExecute.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class SubmitOrderTask extends AsyncTask<Object, Integer, Integer> {

	final SubmitOrderCallback owner;
	
	SubmitOrderTask(SubmitOrderCallback owner){
		this.owner = owner;
		this.waitDialog = new DialogWait(owner.activity);
	}
	
	List list = null; 
	ConsumeTotals order = null;
	DialogWait waitDialog;
	/**
	 * hasItems stays false for a null or empty owner list, so onPostExecute shows the submit-empty
	 * message instead of a server code; resultCode stays 11 until the server answers.
	 */
	boolean hasItems = false; int resultCode = 11;
		
	@Override
	protected Integer doInBackground(Object... arg0) {
		if (null != this.owner.list && !this.owner.list.isEmpty()) {
			hasItems = true;
			 
			/** 提交更新请求数据 */
			resultCode = this.owner.activity.viewConfig.insertOrderList(
					AppSettings.getConsumeListId(),
					AppSettings.tableId, AppSettings.userName, this.owner.list);
			if (resultCode == 10) {				
				/** 保存成功后同步订单本地数据 */
				String code = AppSettings.getConsumeListId();
				boolean flag = 
						ConsumeDetailStore.saveNewListDetails(code, 
								this.owner.list, AppSettings.userName);
				
				// The list and totals are reread from the store by consume list id, rather than
				// taken from the submitted items.
				this.list = ConsumeDetailStore.listDetailsByList(
						AppSettings.getConsumeListId(), AppSettings.curLanguage);				
				this.order = ConsumeDetailStore.getConsumeTotals(
						AppSettings.getConsumeListId());
				
				// For API versions other than 0 and 1, the server copy replaces the local list. Up
				// to 11 calls are made while the answer is null (one first call plus ten retries),
				// and the store is overwritten only by a nonempty list. If every call returns
				// null, list stays null.
				if (AppSettings.apiVersion != 0 
						&& 1 != AppSettings.apiVersion) {
					// Reload the items from the server, retrying while nothing comes back
					this.list = this.owner.activity.viewConfig.listItemsByTable(
							code, AppSettings.tableId);
					int atemp = 0;
					while (this.list == null && atemp < 10){
						this.list = this.owner.activity.viewConfig.listItemsByTable(
								code, AppSettings.tableId);
						atemp++;
					}
					
					if (this.list != null && !this.list.isEmpty()) {
						ConsumeDetailStore.replaceListDetails(code, this.list);
					}
				}
				// The result depends only on the local save, so a failed server reload still
				// yields 0 when saveNewListDetails succeeded.
				return (flag ? 0 : -1);				
			} else if (resultCode == 23) {
				// On code 23, the product codes collected from the connection are treated as
				// failed, and only the other items are saved locally. For example, submitting A, B
				// and C with B among the codes saves A and C.
				HashSet<String> codes = OrderListActivity.
						collectFailedKeys(owner.activity.viewConfig.getConnection());
				if (codes != null && !codes.isEmpty()) {
					List<OrderItem> items = new ArrayList<OrderItem>();
					if (owner.list != null && !owner.list.isEmpty()) {
						for (OrderItem item : (List<OrderItem>) owner.list) {
							if (!codes.contains(item.getProductCode())) {
								items.add(item); 
							}
						}						
						
						boolean flag = ConsumeDetailStore.saveNewListDetails(
								AppSettings.getConsumeListId(), items, AppSettings.userName);
						
						this.list = ConsumeDetailStore.listDetailsByList(
								AppSettings.getConsumeListId(), AppSettings.curLanguage);				
						this.order = ConsumeDetailStore.getConsumeTotals(
								AppSettings.getConsumeListId());
						return (flag ? 1 : -1);								
					}
				}				
				// With no collected codes, or a null or empty owner list, code 23 falls through to
				// -1 and the message for that code is shown.
				return -1;
			} else {
				return -1;
			}
		} else {
			return -1;
		} 
	}	
	
	@Override
	protected void onPostExecute(Integer result) {
		waitDialog.dismiss();
		switch(result){
			case -1:{
				String message = null;
				// -1 covers both an empty submission and a server or store failure, and hasItems
				// decides which message is shown.
				if (!hasItems){
					message = owner.activity.getString(R.string.lbl_submit_empty);
				} else {
					message = TextFormatter.getOperateMessage((int)resultCode,
							owner.activity.getResources());
				}
				
				DialogMessage.showMessage(owner.activity, message);
			} break;
			case 1:{
				String message = null;
				OrderListActivity.updateSummary(owner.activity, list, order);				

				if (!hasItems){
					message = owner.activity.getString(R.string.lbl_submit_empty);
				} else {
					// When the connection object is a HashMap of product codes to status strings,
					// the first entry in its iteration order whose value is "2#" gets its message
					// from buildSoldOutMessage. If none matches or the object is not a HashMap,
					// the message for resultCode is used.
					Object context = owner.activity.viewConfig.getConnection();
					if (context != null && context instanceof HashMap){
						HashMap<String, String> calls = (HashMap<String, String>)context;
						if (calls != null && calls.size() > 0) {
							Iterator<String> it = calls.keySet().iterator();
							while(it.hasNext()) {
								String code = (String)it.next();
								String sets = (String)calls.get(code);
								if (sets.equals("2#")) {
									message = OrderListActivity.buildSoldOutMessage(owner.activity, code, owner.list);	
									break;
								}							
							}
						}
					}
					if (TextUtils.isEmpty(message)) {
						message = TextFormatter.getOperateMessage((int)resultCode, 
								owner.activity.getResources());
					}
				} 
				
				DialogMessage.showMessage(owner.activity, message);
			} break;
			case 0:{		
				// A full success only refreshes the summary with the reloaded list and totals; no
				// message is shown.
				OrderListActivity.updateSummary(owner.activity, list, order);				
			} break;			
		}
	}

	@Override
	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
}

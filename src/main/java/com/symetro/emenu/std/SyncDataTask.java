/*
 * Switches the device to a table after a download request. doInBackground first closes an open
 * store through updateTableFlag and stops on any code but 10, then acts on the type. On success it
 * stores the account and key as the table id and name. onPostExecute then saves the account's
 * order time, updates the activity and closes the switch table dialog, or shows an error message.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;

final class SyncDataTask extends AsyncTask<Object, String, Boolean>
{
	final DownloadRequestListener owner;
	
	int type = -1;
	String result = null;
	String account = null, key = null;
	/**
	 * Stays 11 when the store was not open, so a later failure builds its message from 11 unless a
	 * connection value exists.
	 */
	int errorCode = 11;
	
	SyncDataTask(DownloadRequestListener l) {owner = l;}
	
	@Override
	protected final void onPreExecute() {}
	
	@Override
	protected final Boolean doInBackground(Object... params)
	{
		type = (Integer) params[0];
		account = (String) params[1];
		key = (String) params[2];
		
		// 如果当前是开单状态， 先关闭
		if(AppSettings.storeOpen){
			errorCode = owner.activity.deviceSettings.updateTableFlag(
					AppSettings.tableId, AppSettings.userName, false
			);
			
			if(errorCode == 10){
				AppSettings.storeOpen = false;
				AppSettings.saveOpenState();
			}else{
				return false;
			}
		}
		
		boolean success = true;
		String orderTime;
		// Type 0 makes a new consume list id, and types 1 and 4 run identical code. Any type other
		// than 0, 1, 2 or 4 fails.
		switch(type){
			case 0: 
				result = ConsumeDetailStore.newConsumeListId();
				AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, result);
				break;
			case 1:
				orderTime = owner.activity.deviceSettings.findOrderTime(
						account, AppSettings.userName, String.valueOf(AppSettings.customerType)
				);
				
				// A null or empty order time fails the task without moving anything. Otherwise the
				// details and package details move from the current consume list id to the order
				// time, which becomes the table's list id, and the store is marked open again.
				if(orderTime != null && !orderTime.equals("")){
					result = orderTime;
					ConsumeDetailStore.moveDetailsToList(AppSettings.getConsumeListId(), result);
					ConsumeDetailStore.movePackageDetailsToList(AppSettings.getConsumeListId(), result);
					AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, result);
					
					AppSettings.storeOpen = true;
					AppSettings.saveOpenState();
				}else{
					success = false;
				}
				break;
			case 2:
				// Uses the table id from before this task, since it is replaced only further down.
				// result stays null on this path.
				AppSettings.savePreference(AppSettings.tableId, "");
				break;
			case 4:
				orderTime = owner.activity.deviceSettings.findOrderTime(
						account, AppSettings.userName, String.valueOf(AppSettings.customerType)
				);
				
				if(orderTime != null && !orderTime.equals("")){
					result = orderTime;
					ConsumeDetailStore.moveDetailsToList(AppSettings.getConsumeListId(), result);
					ConsumeDetailStore.movePackageDetailsToList(AppSettings.getConsumeListId(), result);
					AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, result);
					
					AppSettings.storeOpen = true;
					AppSettings.saveOpenState();
				}else{
					success = false;
				}
				break;
			default:
				success = false;
				break;
		}// end of switch
		
		if(success){ // 存储当前已登入的餐台信息
			// A null account or key becomes an empty string in the stored table id and name.
			AppSettings.tableId = account != null ? account : "";
			AppSettings.tableName = key != null ? key : "";
			
			AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, AppSettings.getConsumeListId());	
		}
		
		return success;
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		// The value saved under account is this.result, the order time or new list id, not the
		// Boolean parameter.
		if(result){
			// 保存该台对应的下单时间
			AppSettings.savePreference(account, this.result);
			
			WelcomeActivity.access$600(owner.activity, key);
			if(owner.activity.switchTableDialog != null && owner.activity.switchTableDialog.isShowing()){
				owner.activity.switchTableDialog.dismiss();
			}
		}else{
			DialogMessage msgDialog = new DialogMessage(owner.activity, 0);
			
			// A non-null connection value from deviceSettings takes precedence over errorCode when
			// the message is built.
			if(owner.activity.deviceSettings.getConnection() != null){
				msgDialog.setContent(TextFormatter.getOperateMessage(
						owner.activity.deviceSettings.getConnection(), owner.activity.getResources()));
			}else{
				msgDialog.setContent(TextFormatter.getOperateMessage(
						Integer.valueOf(errorCode), owner.activity.getResources()));
			}
			
			msgDialog.show();
		}
	}
}

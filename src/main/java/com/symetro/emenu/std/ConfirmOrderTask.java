/*
 * Pushes a customer update off the UI thread and then shows the outcome. SubmitLauncherCallback
 * starts the task with four parameters, which doInBackground copies into fields. It sends them to
 * the server only when apiVersion is 2 or 4 and the store is open, and stores them in AppSettings
 * when the result code is 10. onPreExecute shows a wait dialog that the user cannot cancel.
 * onPostExecute dismisses it, then either updates the activity's VIP marker, customer and capacity
 * labels and closes the passed dialog, or shows the message for the failing code.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

final class ConfirmOrderTask extends AsyncTask<Object, Integer, Boolean> {

	final SubmitLauncherCallback owner;
	
	DialogWait waitDialog;
	
	ConfirmOrderTask(SubmitLauncherCallback owner){
		this.owner = owner; 
		this.waitDialog = new DialogWait(owner.activity);
	}
	
	Dialog dialog = null;
	boolean isPreconsume = false;
	String message = null;
	int amount = 0;
	/**
	 * Starts at 11 but is set to 10 before the request, so when the server call is skipped the
	 * update counts as successful and is applied only locally.
	 */
	int resultCode = 11;
		
	@Override
	protected Boolean doInBackground(Object[] params) {
		// The parameter order is fixed by SubmitLauncherCallback: flag, text, amount, dialog. A
		// parameter of the wrong type throws ClassCastException on the worker thread.
		isPreconsume = (Boolean)params[0];
		message = (String)params[1];
		amount = (Integer)params[2];
		dialog = (Dialog)params[3];
		
		resultCode = 10;
		if ((2 == AppSettings.apiVersion
				|| 4 == AppSettings.apiVersion)
				&& AppSettings.storeOpen){
			resultCode = owner.activity.viewConfig.updateOrderItem(
					AppSettings.getConsumeListId(),
					AppSettings.tableId, AppSettings.userName,
					isPreconsume, message, String.valueOf(amount));
		}		
		if (resultCode == 10){
			if (isPreconsume){
				AppSettings.setCustomer(amount, message, "");
			} else {
				AppSettings.setCustomer(amount, "", message);
			}
		}
		return (resultCode == 10);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		waitDialog.dismiss();
		if (result){
			if (isPreconsume){
				AppSettings.setCustomer(amount, message, "");
				owner.activity.vipStatus.setVisibility(View.VISIBLE);
				owner.activity.customerValue.setText(message);
			} else { 
				AppSettings.setCustomer(amount, "", message);
				owner.activity.vipStatus.setVisibility(View.INVISIBLE);
				if (null == message || message.equals("")){
					owner.activity.customerValue.setText(owner.activity.getString(R.string.inner_normal));
				} else {
					owner.activity.customerValue.setText(message);
				}
			}
			owner.activity.capacityValue.setText(String.valueOf(amount));
			dialog.dismiss();	
			DialogMessage.showSuccess(owner.activity); 						
		} else {
			String content = TextFormatter.getOperateMessage((int)resultCode, owner.activity.getResources());
			DialogMessage.showMessage(owner.activity, content);
		}		
	}

	@Override
	protected void onPreExecute() {
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
	
}

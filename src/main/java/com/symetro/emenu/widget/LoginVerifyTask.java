/*
 * Checks the admin login fields against values in AppSettings and reports the outcome.
 * onPreExecute shows a working tip and disables OK. doInBackground compares the trimmed account
 * name with AppSettings.appName and the password with AppSettings.defaultPassword. onPostExecute
 * closes the dialog on a match or shows a failure tip. In both cases it re-enables OK and calls
 * the dialog's callback with 1 for a match or 0 otherwise.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

/**
 * 登录校验任务
 *
 */
final class LoginVerifyTask extends AsyncTask<Object, Void, Boolean> {
	
	final AdminLoginClickListener callback;
	
	LoginVerifyTask(AdminLoginClickListener callback) {
		this.callback = callback;	
	}
	
	@Override
	protected Boolean doInBackground(Object... data) {

		boolean result = false;
		
		String accountName = callback.dialog.codeEdit.getText().toString().trim();
		
		// The password is not trimmed, so surrounding spaces make the comparison fail.
		String password = callback.dialog.pwdEdit.getText().toString();
		
		if (accountName != null && accountName.equals(AppSettings.appName)) {
			if (password != null && password.equals(AppSettings.defaultPassword)) {
				result = true;
			}
		}
		
		return result;
	}

	@Override
	protected void onPreExecute() {
		callback.dialog.operationTipText.setText(R.string.tips_login_working);
		callback.dialog.operationTipText.setVisibility(View.VISIBLE);
		callback.dialog.okButton.setEnabled(false);		
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		if (result) {
			callback.dialog.operationTipText.setText(null);
			callback.dialog.okButton.setEnabled(true);
			callback.dialog.dismiss();
		} else {
			callback.dialog.operationTipText.setText(R.string.tips_login_fail);
			callback.dialog.okButton.setEnabled(true);
		}
		
		// The callback is notified even after a failed attempt, with 0.
		if (callback.dialog.callback != null) {
			int admin = 0;
			
			if (result) {
				admin = 1;
			}
			
			callback.dialog.callback.onUpdate(admin);
		}
	}
}

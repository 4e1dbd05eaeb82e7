/*
 * Logs a member in off the UI thread and passes the member info to the login dialog's listener.
 * The card code is trimmed, and the password is hashed with Sha1Util before the service call. The
 * returned code decides the outcome in onPostExecute. On code 10, the service's getResult is kept
 * in the result field.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.Sha1Util;

/**
 * 会员登录异步任务
 *
 */
final class MemberLoginTask extends AsyncTask<Object, Void, Integer> {
	
	final MemberLoginClickListener callback;
	
	/**
	 * Set only on code 10; this is what the listener receives.
	 */
	MemberInfo result = null;
	
	MemberLoginTask(MemberLoginClickListener callback) {
		this.callback = callback;	
	}

	@Override
	protected Integer doInBackground(Object... arg0) {

		// Returned unchanged when the code is empty, which leads to the network failure tip.
		int result = 14;
		
		String code = callback.login.codeInput.getText().toString().trim();
		String password = callback.login.passwordInput.getText().toString();
		password = Sha1Util.sha1Hex(password);
		
		if (!TextUtils.isEmpty(code)) {
			
			result = AppSettings.serviceClient.removeOrderItem(AppSettings.consumeListId, code, password);
			
			if (result == 10) {
				
				this.result = (MemberInfo) AppSettings.serviceClient.getResult();
			}
		}
		
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		callback.login.operationTip.setText(R.string.tips_login_working);
		callback.login.operationTip.setVisibility(View.VISIBLE);
		callback.login.okButton.setEnabled(false);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
		callback.login.okButton.setEnabled(true);
		
		// Code 10 clears the tip, reports the member and closes the dialog. Code 18 shows the
		// login failure tip. Any other code, including 14, shows the network failure tip.
		if (result == 10) {
			callback.login.operationTip.setText(null);
			if (callback.login.listener != null) {
				callback.login.listener.onUpdate(this.result);
			}
			callback.login.dismiss();
		} else if (result == 18) {
			callback.login.operationTip.setText(R.string.tips_login_fail);
		} else {
			callback.login.operationTip.setText(R.string.lbl_operate_failure_network);
		}
	}
}

/*
 * Runs the license check for the verify dialog off the UI thread: onPreExecute shows the wait
 * dialog, doInBackground asks the server config for a status and, on code 10 twice, verifies and
 * loads the device, and onPostExecute hides the wait dialog and shows a result message.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.Md5Util;

final class DialogVerifyLicenseTask extends AsyncTask<String, Void, KDevice> {

	final DialogVerifyAdvance dialog;

	String message = null;
	/**
	 * Starts at 14, so a null status from the server ends on the generic failure text.
	 */
	int resultCode = 14;

	DialogVerifyLicenseTask(DialogVerifyAdvance dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected KDevice doInBackground(String... params) {
		dialog.serverConfig.removeTable(dialog.address);
		Integer code = dialog.serverConfig.getStatus(params[0]);
		if (code != null) {
			resultCode = code;
		}
		KDevice device = null;
		if (resultCode == 10) {
			dialog.serverConfig.getTableName(Md5Util.md5Upper(Md5Util.md5Upper(params[0])));
			resultCode = (Integer) dialog.serverConfig.getResult();
			if (resultCode == 10) {
				dialog.verifyDevice();
				device = dialog.loadDevice();
				// Check status 0 keeps code 10 and the success text; 6 becomes code 18, shown as a
				// time exception, and any other value becomes 12, shown as invalid.
				if (device.getCheckStatus() == 0) {
					message = dialog.getContext().getString(R.string.lbl_license_success);
				} else {
					if (device.getCheckStatus() == 6) {
						resultCode = 18;
					} else {
						resultCode = 12;
					}
				}
			}
		}
		return device;
	}

	@Override
	protected void onPostExecute(KDevice device) {
		dialog.waitDialog.dismiss();
		if (resultCode == 10) {
			dialog.device = device;
			DialogMessage.showMessage(dialog.getContext(), message);
			if (dialog.verifying) {
				dialog.dismiss();
				DialogVerifyAdvance.notifyResult(dialog, dialog.licensed, device, dialog.address, dialog.submitted);
			} else {
				dialog.updateStatus(device);
			}
		} else {
			// Code 16 keeps the network failure text; 14 and 11 get the generic failure text, and
			// codes not listed also show network failure.
			int resId = R.string.lbl_operate_failure_network;
			if (resultCode != 16) {
				if (resultCode == 14) {
					resId = R.string.lbl_operate_failure;
				} else if (resultCode == 11) {
					resId = R.string.lbl_operate_failure;
				} else if (resultCode == 18) {
					resId = R.string.lbl_license_time_exception;
				} else if (resultCode == 12) {
					resId = R.string.lbl_license_invalid;
				} else if (resultCode == 10) {
					resId = R.string.lbl_license_success;
				}
			}
			message = dialog.getContext().getString(resId);
			DialogMessage.showMessage(dialog.getContext(), message);
		}
	}

	@Override
	protected void onPreExecute() {
		dialog.getWaitDialog().show();
	}

}

/*
 * Sends a key built from the first parameter, with the second parameter as the uuid, to
 * getTableOrderCount, then shows the operate message for the returned code. For addressType 0 the
 * key is a JSON-like array around the double MD5, Base64-encoded; for type 1 the key gets MD5
 * twice more.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import com.symetro.emenu.util.Base64Util;
import com.symetro.emenu.util.Md5Util;
import com.symetro.emenu.util.TextFormatter;

final class DialogVerifyNetworkTask extends AsyncTask<String, Void, Integer> {

	final DialogVerifyAdvance dialog;

	String message = null;
	int resultCode = 14;

	DialogVerifyNetworkTask(DialogVerifyAdvance dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String key = Md5Util.md5Upper(Md5Util.md5Upper(params[0]));
		if (dialog.addressType == 0) {
			key = "[\"" + key + "\",\"androidemenu\"]";
			key = Base64Util.encodeBase64(key, "UTF-8", "UTF-8");
			if (key != null) {
				// Cuts the text from the last newline onward; a newline at index 0 is kept.
				int pos = key.lastIndexOf('\n');
				if (pos > 0) {
					key = key.substring(0, pos);
				}
			}
		} else if (dialog.addressType == 1) {
			key = Md5Util.md5Upper(Md5Util.md5Upper(key));
		}
		String uuid = params[1];
		dialog.serverConfig.removeTable(dialog.address);
		resultCode = dialog.serverConfig.getTableOrderCount(key, uuid);
		return resultCode;
	}

	@Override
	protected void onPreExecute() {
		dialog.getWaitDialog().show();
	}

	@Override
	protected void onPostExecute(Integer result) {
		dialog.waitDialog.dismiss();
		if (dialog.addressType == 0) {
			message = TextFormatter.getOperateMessage(resultCode, dialog.getContext().getResources());
		} else if (dialog.addressType == 1) {
			// Type 1 shows code 12 as code 10, and other address types leave message null.
			if (resultCode == 12) {
				resultCode = 10;
			}
			message = TextFormatter.getOperateMessage(resultCode, dialog.getContext().getResources());
		}
		DialogMessage.showMessage(dialog.getContext(), message);
	}

}

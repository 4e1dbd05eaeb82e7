/*
 * Handles a pick in the cloud registration type dialog. It validates the position and reads the
 * numeric id from the row's tag. An id of 0 or 1 is stored both in preferences and in
 * AppSettings.cloudRegistType; then the label is refreshed and the dialog closes.
 */
package com.symetro.emenu.std;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSingleChoice;

import java.util.ArrayList;

final class CloudRegistTypeItemClickListener implements AdapterView.OnItemClickListener {
	final SysConfigActivity activity;
	final ArrayList items;
	final DialogSingleChoice dialog;
	CloudRegistTypeItemClickListener(SysConfigActivity activity, ArrayList items, DialogSingleChoice dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int count = items.size();
		// An out-of-range position is logged and ignored, which leaves the dialog open.
		if (position < 0 || position >= count) {
			Log.e("sysconfigActivity", "云地址位置错误");
			return;
		}
		
		SingleChoiceHolder holder = (SingleChoiceHolder)view.getTag();
		int selectedRegistType = Integer.parseInt(holder.textView.getTag().toString());
		switch (selectedRegistType) {
		case 0:
			AppSettings.preferences.putString("cloudRegistType", "0");
			AppSettings.cloudRegistType = 0;
			break;
		case 1:
			AppSettings.preferences.putString("cloudRegistType", "1");
			AppSettings.cloudRegistType = 1;
			break;
			// Any other id changes nothing, but the label is still refreshed from the unchanged
			// setting and the dialog still closes.
			default:
				break;
		}
		activity.cloudTypeText.setText(SysConfigActivity.cloudTypeNameOf(activity, AppSettings.cloudRegistType));
		dialog.dismiss();
	}
}

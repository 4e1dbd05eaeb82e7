/*
 * Applies a server type picked in the single-choice dialog. After checking the position it parses
 * the id from the row's tag. If that id differs from the stored one, it saves 0 or 1 to
 * preferences and AppSettings.serverType. It then calls AppSettings.createService, updates the
 * label and closes the dialog.
 */
package com.symetro.emenu.std;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSingleChoice;

import java.util.ArrayList;

final class ServerTypeItemClickListener implements AdapterView.OnItemClickListener {
	final SysConfigActivity activity;
	final ArrayList items;
	final DialogSingleChoice dialog;
	ServerTypeItemClickListener(SysConfigActivity activity, ArrayList items, DialogSingleChoice dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int count = items.size();
		if (position < 0 || position >= count) {
			Log.e("sysconfigActivity", "服务器设置位置错误");
			return;
		}
		
		SingleChoiceHolder holder = (SingleChoiceHolder)view.getTag();
		int selectedServerType = Integer.parseInt(holder.textView.getTag().toString());
		
		// A missing setting reads as -1. Picking the type already stored returns early and leaves
		// the dialog open.
		int configServerType = Integer.parseInt(AppSettings.preferences.getStringWithDefault("servertype", "-1"));
		if (configServerType == selectedServerType) {
			return;
		}
		
		switch (selectedServerType) {
		case 0:
			AppSettings.preferences.putString("servertype", "0");
			AppSettings.serverType = 0;
			break;
		case 1:
			AppSettings.preferences.putString("servertype", "1");
			AppSettings.serverType = 1;
			break;
			default:
				break;
		}
		// createService runs only after serverType has been assigned. It also runs for an id other
		// than 0 or 1, which leaves the stored type unchanged.
		AppSettings.createService();
		activity.serverTypeText.setText(activity.serverTypeName(AppSettings.serverType));
		dialog.dismiss();
	}
}

/*
 * Confirm handler of the full update prompt: it dismisses the prompt, sets the wait dialog title
 * and runs DataUpdateTask over a table list chosen by API version.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class UpdateAllListener implements DialogTips.PositiveListener
{
	final DialogTips dialog;
	final UpdateButtonListener owner;
	
	UpdateAllListener(UpdateButtonListener owner, DialogTips d)
		{this.owner = owner; dialog = d;}
	
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		owner.activity.waitDialog.setWaitTitle(
				owner.activity.getResources().getString(R.string.lbl_update_all)
		);
		
		// apiVersion 1, 2, 4 and 6 use SysConfigActivity.allTables. Every other value, including
		// 0, uses syncTables.
		if(AppSettings.apiVersion == 2 || AppSettings.apiVersion == 1 || AppSettings.apiVersion == 6 || AppSettings.apiVersion == 4){
			new DataUpdateTask(owner.activity).execute( SysConfigActivity.allTables );
		}else{
			new DataUpdateTask(owner.activity).execute( SysConfigActivity.syncTables );
		}
	}
}

package com.symetro.emenu.std;

import android.text.TextUtils;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class ConfirmExitListener implements DialogTips.PositiveListener
{
	final WelcomeActivity activity;
	
	ConfirmExitListener(WelcomeActivity a)
		{activity = a;}
	
	@Override
	public final void onConfirm()
	{
		// An open store with a table id first closes the table: ExitSyncTask ends the process
		// when it is done.
		if(AppSettings.storeOpen && !TextUtils.isEmpty(AppSettings.tableId)){
			new ExitSyncTask(this).execute();
			return;
		}
		
		((MyApplication) activity.getApplication()).releaseScreenSaver();

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}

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
		// ExitSyncTask starts only for an open store with a table id, and the process is then
		// killed without waiting for it.
		if(AppSettings.storeOpen && !TextUtils.isEmpty(AppSettings.tableId)){
			new ExitSyncTask(this).execute();
		}
		
		((MyApplication) activity.getApplication()).releaseScreenSaver();

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}

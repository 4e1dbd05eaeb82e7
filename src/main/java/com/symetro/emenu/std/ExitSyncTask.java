/*
 * Closes the open table in the background before the app exits. It shows a non-cancelable wait
 * dialog and calls deviceSettings.updateTableFlag for the current table and user. Only result code
 * 10 clears the local table, open-state and customer settings and resets the counters.
 * onPostExecute then dismisses the dialog, releases the screen saver and ends the process whatever
 * the outcome.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogWait;

final class ExitSyncTask extends AsyncTask<Object, String, Boolean>
{
	final ConfirmExitListener owner;
	DialogWait waitDialog;
	/**
	 * Raw code from updateTableFlag; only 10 counts as success.
	 */
	int result;
	
	ExitSyncTask(ConfirmExitListener l)
	{
		owner = l;
		waitDialog = new DialogWait(owner.activity);
	}
	
	@Override
	protected final void onPreExecute()
	{
		waitDialog.setCancelable(false);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();
	}
	
	@Override
	protected final Boolean doInBackground(Object... params)
	{
		String tableId = AppSettings.tableId, listId = null;
		boolean success = false;
		
		result = owner.activity.deviceSettings.updateTableFlag(
				tableId, AppSettings.userName, true
		);
		
		if(result == 10){ // 关台成功， 删除本地缓存
			listId = ConsumeDetailStore.newConsumeListId();
			
			// After the second call AppSettings holds no table id or name, only the new consume
			// list id created above.
			AppSettings.setTable(tableId, AppSettings.tableName, "");// clear the entry
			AppSettings.setTable("", "", listId);
			
			// storeOpen must be false before saveOpenState persists it.
			AppSettings.storeOpen = false;
			AppSettings.saveOpenState();
			
			AppSettings.setCustomer( 4, "", "" );
			ConsumeDetailStore.resetCounters();
			success = true;
		}
		
		return success;
	}
	
	@Override
	protected final void onPostExecute(Boolean result)
	{
		waitDialog.dismiss();
		// The exit goes on whether or not the table was closed.
		((MyApplication) owner.activity.getApplication()).releaseScreenSaver();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}

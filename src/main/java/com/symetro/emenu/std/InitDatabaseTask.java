/*
 * Rebuilds local storage off the main thread. It deletes the downloaded files and data tables,
 * sets "initDatabase" to "0", creates a new DatabaseHelper and opens then closes a writable
 * database. Afterwards, on the UI thread, it sets databaseInitialized to false and calls
 * activity.initialize.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

final class InitDatabaseTask extends AsyncTask<Object, Void, Object>
{
	final WelcomeActivity activity;
	
	InitDatabaseTask(WelcomeActivity a)
		{activity = a;}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		activity.clearDownloadFiles();
		
		activity.deleteDataTables();

		// 设置数据表初始化为未完成
		AppSettings.preferences.putString("initDatabase", "0");
		
		AppSettings.databaseHelper = new DatabaseHelper(activity);		
		// Initialize the SQLiteDatabase
		AppSettings.databaseHelper.getWritableDatabase().close();
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		AppSettings.databaseInitialized = false;
		// Runs only after doInBackground returns, so the new DatabaseHelper is already in
		// AppSettings when initialize starts.
		activity.initialize();
	}
}

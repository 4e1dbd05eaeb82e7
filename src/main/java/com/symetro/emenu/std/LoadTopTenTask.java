/*
 * Shows the top ten screen's wait dialog and clears the service client's cache in the background.
 * It then builds the views and hides the dialog on the UI thread.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.util.AppSettings;

final class LoadTopTenTask extends AsyncTask
{
	final TopTenActivity activity;
	
	LoadTopTenTask(TopTenActivity a) {activity = a;}

	@Override
	protected final void onPreExecute() {activity.waiting.show();}

	@Override
	protected final Object doInBackground(Object... params)
	{
		AppSettings.serviceClient.clearCache();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// initViews runs before dismiss, so the dialog stays up during view setup.
		activity.initViews();
		activity.waiting.dismiss();
	}
}

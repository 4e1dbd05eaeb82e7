/*
 * A callback that turns each update into a SyncDataTask; params must be the type code, the account
 * and the key, in that order.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class DownloadRequestListener implements Callback
{
	final WelcomeActivity activity;
	
	DownloadRequestListener(WelcomeActivity a) {activity = a;}
	
	@Override
	public final void onUpdate(Object... params)
	{
		// type, account, key
		new SyncDataTask(this).execute(params[0], params[1], params[2]);
	}
	
	@Override
	public final void onDone() {}
}

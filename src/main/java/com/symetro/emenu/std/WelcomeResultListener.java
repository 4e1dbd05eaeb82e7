/*
 * Opens the version choice dialog when an update reports code 1; other codes do nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class WelcomeResultListener implements Callback
{
	final WelcomeActivity activity;
	
	WelcomeResultListener(WelcomeActivity a)
		{activity = a;}
	
	@Override
	public final void onUpdate(Object... params)
	{
		int condition = (Integer) params[0];
		
		if(condition == 1){
			// Created once through WelcomeActivity.access$1700 and kept on the activity, so later
			// code 1 updates reuse it.
			if(activity.versionChoiceDialog == null){
				activity.versionChoiceDialog = WelcomeActivity.access$1700(activity);
			}
			activity.versionChoiceDialog.show();
		}
	}
	
	@Override
	public final void onDone() {}
}

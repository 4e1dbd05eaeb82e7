/*
 * Handles an activation result by storing or clearing the signed-in user in AppSettings, then
 * shows AppSettings.userRole in the activity's waiter name view.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppSettings;

final class ActivationResultListener implements Callback
{
	final WelcomeActivity activity;
	
	ActivationResultListener(WelcomeActivity a)
		{activity = a;}

	@Override
	public final void onDone() {}

	@Override
	public final void onUpdate(Object... params)
	{
		// params[0] is the status code, and for code 0 params[1] must be a WaiterInfo. Codes 1 and
		// 2 clear the user with empty strings, and any other code leaves the settings as they
		// were.
		int condition = (Integer) params[0];
		
		if(condition == 0){
			WaiterInfo info = (WaiterInfo) params[1];
			AppSettings.setUser( info.getId(), info.getName(), info.getRole() );

			WelcomeActivity.access$1200(activity);
		}else if(condition == 1 || condition == 2){
			AppSettings.setUser( "", "", "" );
		}
		
		// Runs for every code, so the view shows whatever role AppSettings holds after the branch.
		activity.waiterNameView.setText( AppSettings.userRole );
	}
}

/*
 * Confirm handler of the restart prompt: it stores the chosen version, rebuilds the service client
 * and closes both dialogs.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class ConfirmVersionChangeListener implements DialogTips.PositiveListener
{
	final DialogTips tips;
	final ChoiceItemClickListener owner;
	
	final String checked;
	final int selected;
	
	ConfirmVersionChangeListener(ChoiceItemClickListener l, String str, int i, DialogTips t)
	{
		owner = l;
		checked = str;
		selected = i;
		tips = t;
	}

	@Override
	public final void onConfirm()
	{
		// The tag text goes to the "version" preference and the parsed number to apiVersion.
		// deviceSettings is copied from AppSettings.serviceClient only after createService has
		// run.
		AppSettings.verifyEnabled = false;
		
		AppSettings.preferences.putString( "version", checked );
		AppSettings.apiVersion = selected;
		
		AppSettings.createService();
		
		owner.activity.deviceSettings = AppSettings.serviceClient;
		
		tips.dismiss();
		owner.choice.dismiss();
	}
}

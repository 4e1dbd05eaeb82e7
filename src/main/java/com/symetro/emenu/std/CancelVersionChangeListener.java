/*
 * Cancel handler of the restart prompt shown for a version change.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogTips;

final class CancelVersionChangeListener implements DialogTips.NegativeListener
{
	final DialogTips tips;
	final ChoiceItemClickListener owner;
	
	CancelVersionChangeListener(ChoiceItemClickListener l, DialogTips t)
		{owner = l; tips = t;}
	
	@Override
	public final void onCancel()
	{
		// Passes the version choice dialog to WelcomeActivity.selectCurrentVersion before closing
		// the prompt; AppSettings.apiVersion is not changed on this path.
		WelcomeActivity.selectCurrentVersion( owner.choice );
		tips.dismiss();
	}
}

/*
 * Cancel handler of the intro image update prompt: it dismisses the dialog and starts nothing, the
 * counterpart of IntroImageUpdateListener.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogTips;

final class CancelIntroUpdateListener implements DialogTips.NegativeListener
{
	final DialogTips dialog;
	final UpdateButtonListener owner;
	
	CancelIntroUpdateListener(UpdateButtonListener owner, DialogTips d)
		{this.owner = owner; dialog = d;}
	
	@Override
	public final void onCancel()
		{dialog.dismiss();}
}

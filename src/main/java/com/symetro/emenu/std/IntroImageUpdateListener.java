/*
 * Confirm handler of the intro image update prompt. It dismisses the prompt, sets the wait dialog
 * title and runs ImageDownloadTask with the stored "goodsimagetime" value and the "intro" set
 * name, as AdImageUpdateListener does for "ad".
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class IntroImageUpdateListener implements DialogTips.PositiveListener
{
	final DialogTips dialog;
	final UpdateButtonListener owner;
	
	IntroImageUpdateListener(UpdateButtonListener owner, DialogTips d)
		{this.owner = owner; dialog = d;}
	
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		owner.activity.waitDialog.setWaitTitle(
				owner.activity.getResources().getString(R.string.lbl_update_pic_hotel)
		);
		
		new ImageDownloadTask(owner.activity).execute(
				AppSettings.preferences.getString( "goodsimagetime" ), "intro"
		);
	}
}

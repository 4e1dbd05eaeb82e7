/*
 * Confirm handler of the ad image update prompt: it closes the prompt, sets the wait dialog title
 * and starts an image download for the "ad" set.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class AdImageUpdateListener implements DialogTips.PositiveListener
{
	final DialogTips dialog;
	final UpdateButtonListener owner;
	
	AdImageUpdateListener(UpdateButtonListener owner, DialogTips d)
		{this.owner = owner; dialog = d;}
	
	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		owner.activity.waitDialog.setWaitTitle(
				owner.activity.getResources().getString(R.string.lbl_update_pic_ads)
		);
		
		// The stored "goodsimagetime" preference goes first and the set name second;
		// IntroImageUpdateListener passes "intro" instead.
		new ImageDownloadTask(owner.activity).execute(
				AppSettings.preferences.getString( "goodsimagetime" ), "ad"
		);
	}
}

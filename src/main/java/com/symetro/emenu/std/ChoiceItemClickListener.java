/*
 * Handles a tap in the version choice list. The tapped row's text view carries the version id as
 * its tag, set by ChoiceItemDialog.bindItem. If that id differs from AppSettings.apiVersion, a
 * restart prompt opens whose confirm and cancel handlers get this listener, so they can reach the
 * activity and the choice dialog.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSingleChoice;
import com.symetro.emenu.widget.DialogTips;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
	final WelcomeActivity activity;
	final DialogSingleChoice choice;
	
	ChoiceItemClickListener(WelcomeActivity a, DialogSingleChoice d)
		{ activity = a; choice = d;}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		SingleChoiceHolder item = (SingleChoiceHolder) view.getTag();
		String text = item.textView.getTag().toString();
		// The tag must hold a decimal integer, or parseInt throws NumberFormatException. Tapping
		// the version already in use does nothing.
		final int selected = Integer.parseInt( text );
		
		if(AppSettings.apiVersion != selected){
			// prompt to restart
			String tips = activity.getResources().getString(R.string.tips_restart);
			
			final DialogTips tipsDialog = new DialogTips(activity);
			// The resource string is filled with two labels: the current version first, then the
			// chosen one.
			tips = String.format(tips,
					AppSettings.getVersionLabel(activity.getApplicationContext(), AppSettings.apiVersion),
					AppSettings.getVersionLabel(activity.getApplicationContext(), selected)
			);
			tipsDialog.setContentText(tips);
			tipsDialog.setCancelable(true);
			
			tipsDialog.setPositiveListener(
					new ConfirmVersionChangeListener(this, text, selected, tipsDialog)
			);
			
			tipsDialog.setNegativeListener(
					new CancelVersionChangeListener(this, tipsDialog)
			);
			
			tipsDialog.show();
		}
	}
}

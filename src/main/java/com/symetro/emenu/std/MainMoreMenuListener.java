/*
 * Carries out the entry chosen in the more popup by its index. Index 0 opens the top-ten list for
 * a result, 1 the introduction, 2 the call-service dialog, 3 feedback, 4 member login and 5 the
 * version dialog. Any other index does nothing.
 */
package com.symetro.emenu.std;

import android.content.Intent;

import com.symetro.emenu.widget.DialogCallService;
import com.symetro.emenu.widget.DialogFeedback;
import com.symetro.emenu.widget.DialogMemberLogin;
import com.symetro.emenu.widget.PopupMoreFunc.OnMoreButtonListener;

final class MainMoreMenuListener implements OnMoreButtonListener {
	final MainActivity activity;

	MainMoreMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFuncSelected(int index) {
		switch (index) {
		case 0:
			Intent toptenIntent = new Intent();
			toptenIntent.setClass(activity, TopTenActivity.class);
			activity.startActivityForResult(toptenIntent, 40);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 1:
			Intent introIntent = new Intent();
			introIntent.setClass(activity, IntroduceActivity.class);
			activity.startActivity(introIntent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 2:
			DialogCallService serviceDialog = new DialogCallService(activity);
			// The callback keeps this listener as its owner, so the task it starts can reach the
			// activity for dialogs and strings.
			serviceDialog.setListener(new CallServiceCallback(this));
			serviceDialog.show();
			break;
		case 3:
			DialogFeedback feedbackDialog = new DialogFeedback(activity);
			feedbackDialog.show();
			break;
		case 4:
			DialogMemberLogin loginDialog = new DialogMemberLogin(activity);
			// A login update leads through MemberLoginCallback to the member operation dialog, and
			// from there to a refresh of the order count.
			loginDialog.setListener(new MemberLoginCallback(this));
			loginDialog.show();
			break;
		case 5:
			MainActivity.showVersionDialog(activity);
			break;
		default:
			break;
		}
	}

}

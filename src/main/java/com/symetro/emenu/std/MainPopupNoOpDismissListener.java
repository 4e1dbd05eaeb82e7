/*
 * Dismiss listener whose handler does nothing when its popup closes; the activity reference is not
 * used.
 */
package com.symetro.emenu.std;

import android.widget.PopupWindow.OnDismissListener;

final class MainPopupNoOpDismissListener implements OnDismissListener {
	final MainActivity activity;

	MainPopupNoOpDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {

	}
}

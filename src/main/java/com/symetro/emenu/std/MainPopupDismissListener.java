/*
 * When its popup closes, empties the search field and hides the search delete button, so the next
 * search starts blank.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.PopupWindow.OnDismissListener;

final class MainPopupDismissListener implements OnDismissListener {
	final MainActivity activity;

	MainPopupDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.searchInput.setText("");
		activity.searchDeleteButton.setVisibility(View.GONE);
	}
}

/*
 * On click, switches the introduction screen to mode 1; IntroduceFirstPageListener switches it
 * back to mode 0.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.View.OnClickListener;

final class IntroduceSecondPageListener implements OnClickListener {
	final IntroduceActivity activity;

	IntroduceSecondPageListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		IntroduceActivity.showMode(activity, 1);
	}

}

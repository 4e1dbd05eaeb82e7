/*
 * Click listener whose handler does nothing, so a click on any view it is attached to has no
 * effect.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.View.OnClickListener;

final class IntroduceNoOpClickListener implements OnClickListener {
	final IntroduceActivity activity;

	IntroduceNoOpClickListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}

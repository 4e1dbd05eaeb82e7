/*
 * Reacts to a list tap by fading the tapped row with R.anim.alpha and snapping the picture gallery
 * to the same position.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MainItemClickListener implements OnItemClickListener {
	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Animation alphaAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha);
		view.startAnimation(alphaAnim);
		// Set before the snap so the page handlers leave the list selection alone for this change,
		// since the row was just tapped.
		activity.pendingRefreshSet = true;
		activity.gallery.snapToScreen(position);
		MainActivity.ignoreEvent();
	}

}

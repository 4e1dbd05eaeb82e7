/*
 * Handles the two buttons of the bird view for one fixed goods position. The detail button opens
 * the goods detail, and the order button places a quick order, passing the bird flag icon as the
 * view.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.widget.OnClickThresholdListener;

final class MainBirdClickListener extends OnClickThresholdListener {
	final MainActivity activity;
	final int position;

	MainBirdClickListener(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final boolean onThresholdClick(View v) {
		switch (v.getId()) {
		case R.id.main_view_bird_btn_detail:
			MainActivity.openGoodsDetail(activity, this.position);
			break;
		case R.id.main_view_bird_btn_order:
			MainActivity.quickOrder(activity, activity.birdFlagIcon, this.position);
			break;
		default:
			break;
		}
		return false;
	}
}

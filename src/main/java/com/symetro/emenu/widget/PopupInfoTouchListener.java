/*
 * Gives a view pressed feedback by switching to the pressed silver background on touch down and
 * back to the normal one on up or cancel; returning false lets the click handling still run.
 */
package com.symetro.emenu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.symetro.emenu.std.R;

final class PopupInfoTouchListener implements View.OnTouchListener {

	final PopupInfoView view;

	PopupInfoTouchListener(PopupInfoView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_silver_pressed);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.btn_silver_normal);
				break;
		}
		return false;
	}
}

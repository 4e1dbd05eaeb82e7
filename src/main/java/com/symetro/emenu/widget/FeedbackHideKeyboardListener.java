/*
 * Hides the soft keyboard for the feedback dialog and moves focus to an anchor view.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.symetro.emenu.std.R;

/**
 * 点评-隐藏键盘监听
 *
 */
final class FeedbackHideKeyboardListener implements OnClickListener {

	final DialogFeedback dialog;
	
	FeedbackHideKeyboardListener(DialogFeedback dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(dialog.adviceEdit.getWindowToken(), 0);
		// Requesting focus elsewhere takes it away from the input, so a focus listener on that
		// input gets hasFocus false.
		dialog.findViewById(R.id.focus_anchor).requestFocus();
	}

}

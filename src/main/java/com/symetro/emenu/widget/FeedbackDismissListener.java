/*
 * Closes the feedback dialog on a threshold click and returns false.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 点评-关闭事件监听
 *
 */
final class FeedbackDismissListener extends OnClickThresholdListener {

	final DialogFeedback dialog;
	
	FeedbackDismissListener(DialogFeedback dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		dialog.dismiss();
		return false;
	}

}

/*
 * Starts the feedback upload in the background, then closes the dialog and shows a thank-you
 * message without waiting for the upload.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

// 提交点评事件
final class FeedbackSubmitListener extends OnClickThresholdListener {

	final DialogFeedback dialog;
	
	FeedbackSubmitListener(DialogFeedback dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		// The task reads the dialog's views in doInBackground, after the dismiss below has run.
		new FeedbackUploadTask(this).execute();
		dialog.dismiss();
		
		DialogMessage messageDialog = new DialogMessage(dialog.getContext(),
				0);
		messageDialog.setContent(dialog
				.getContext().getString(R.string.lbl_feedback_thanks));
		messageDialog.show();
		
		return false;
	}

}

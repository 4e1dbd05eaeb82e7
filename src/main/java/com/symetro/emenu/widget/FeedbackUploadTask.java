/*
 * Builds an Evaluation from the feedback dialog's ratings and text fields and saves it through the
 * dialog's sugApi on a background thread. Each rating group's checked button id goes through
 * DialogFeedback.toScore, and each text field is trimmed. Nothing is reported back: the task
 * returns null and has no onPostExecute.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import com.symetro.emenu.model.Evaluation;
import com.symetro.emenu.util.AppSettings;

import java.util.Date;

/**
 * 点评-上传任务
 *
 */
final class FeedbackUploadTask extends AsyncTask<Object, Void, Void> {

	final FeedbackSubmitListener callback;

	FeedbackUploadTask(FeedbackSubmitListener callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Object... arg0) {
		int environment = DialogFeedback.toScore(callback.dialog.environmentGroup.getCheckedRadioButtonId());
		int taste = DialogFeedback.toScore(callback.dialog.tasteGroup.getCheckedRadioButtonId());
		int service = DialogFeedback.toScore(callback.dialog.serviceGroup.getCheckedRadioButtonId());

		String adviceContent = callback.dialog.adviceEdit.getText().toString().trim();
		String customerName = callback.dialog.nameEdit.getText().toString().trim();
		String customerTel = callback.dialog.telEdit.getText().toString().trim();

		Evaluation eva = new Evaluation();
		// The evaluation is tied to the current bill through the shared AppSettings.consumeListId.
		eva.setConsumeListId(AppSettings.consumeListId);
		eva.setEnvironment(environment);
		eva.setTaste(taste);
		eva.setService(service);
		eva.setAdvice(adviceContent);
		eva.setName(customerName);
		eva.setTel(customerTel);
		// The time is stored as a locale-formatted string of the current moment, not as a
		// timestamp.
		eva.setTime(new Date(System.currentTimeMillis()).toLocaleString());

		callback.dialog.sugApi.save(eva);
		return null;
	}
}

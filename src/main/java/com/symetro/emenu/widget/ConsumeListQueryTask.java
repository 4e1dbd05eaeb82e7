/*
 * Looks up the goods of one bill off the UI thread, then either hands them to the dialog's
 * listener or shows a message. doInBackground records in hasResults whether a non-empty list came
 * back. If none did, it reads a numeric code from the service, which onPostExecute uses to choose
 * the tip text.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import com.symetro.emenu.std.R;

import java.util.List;

/**
 * 查询会员消费记录
 *
 */
final class ConsumeListQueryTask extends AsyncTask<String, Void, List> {

	final DialogMemberConsumeHistory history;
	/**
	 * The default code is kept when the lookup has results. Only 10 and 12 get their own tips; any
	 * other code falls to the generic failure text.
	 */
	int lastErrorCode = 11;
	boolean hasResults = false;

	ConsumeListQueryTask(DialogMemberConsumeHistory history) {
		this.history = history;
	}

	@Override
	protected List doInBackground(String... params) {

		String consumeId = params[0];
		String filter = params[1];

		List list = history.memberService.listCategories(consumeId);

		if (list != null && !list.isEmpty()) {
			hasResults = true;
		} else {
			// getResult must return an Integer here, or the cast throws.
			lastErrorCode = (Integer) history.memberService.getResult();
		}

		return list;
	}

	@Override
	protected void onPostExecute(List result) {

		// waitDialog is used without a null check, so the dialog must have created it before this
		// task runs.
		history.waitDialog.dismiss();

		// With results but no listener, the else branch runs with the default code 11, so the
		// generic failure text is shown.
		if (hasResults && history.listener != null) {
			history.listener.onUpdate(hasResults, result);
		} else {
			String tips = null;
			if (lastErrorCode == 10) {
				tips = history.getContext().getString(R.string.lbl_tips_list_is_empty);
			} else if (lastErrorCode == 12) {
				tips = history.getContext().getString(R.string.tips_search_nothing);
			} else {
				tips = history.getContext().getString(R.string.lbl_operate_failure);
			}
			DialogMessage.showMessage(history.getContext(), tips);
		}
	}

	@Override
	protected void onPreExecute() {
		this.history.waitDialog.show();
	}
}

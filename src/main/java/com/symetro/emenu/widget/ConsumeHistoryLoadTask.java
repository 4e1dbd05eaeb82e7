/*
 * Fetches a member's bills off the UI thread and installs them as the dialog's consumes list,
 * showing the wait dialog around the call.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import java.util.List;

/**
 * 加载会员消费历史记录
 *
 */
final class ConsumeHistoryLoadTask extends AsyncTask<String, Void, List> {
	
	final DialogMemberConsumeHistory history;
	
	ConsumeHistoryLoadTask(DialogMemberConsumeHistory history) {
		this.history = history;
	}

	/**
	 * Arguments are positional: doInBackground reads them back as start time, end time and card
	 * number, in that order. An AsyncTask runs only once, so each search needs a new task.
	 */
	public void startSearch(String startTime, String endTime, String orderCode) {
		super.execute(startTime, endTime, orderCode);
	}

	@Override
	protected List doInBackground(String... params) {

		String startTime = params[0];
		String endTime = params[1];
		String cardNo = params[2];

		// One map per past bill, with "consumeListID" and "date".
		List list = history.memberService.listTableBills(startTime, endTime, cardNo);

		return list;
	}

	@Override
	protected void onPostExecute(List result) {

		if (history.waitDialog != null) {
			history.waitDialog.dismiss();
		}
		
		// A null result leaves the previous list and adapter untouched; setting the adapter again
		// makes the list rebuild from the new data.
		if (result != null) {
			history.consumes = result;
			
			history.preconsumeList.setAdapter(history.consumeAdapter);
		}
	}

	@Override
	protected void onPreExecute() {
		if (history.waitDialog != null && !history.waitDialog.isShowing()) {
			history.waitDialog.show();
		}
	}
}

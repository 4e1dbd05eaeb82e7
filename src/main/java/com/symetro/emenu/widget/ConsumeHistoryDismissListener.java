/*
 * Closes the consume history dialog on a threshold click and returns false.
 */
package com.symetro.emenu.widget;

import android.view.View;

// 关闭消费记录窗口
final class ConsumeHistoryDismissListener extends OnClickThresholdListener {
	
	final DialogMemberConsumeHistory history;
	
	ConsumeHistoryDismissListener(DialogMemberConsumeHistory history) {
		this.history = history;
	}

	@Override
	public boolean onThresholdClick(View v) {
		history.dismiss();
		return false;
	}
}

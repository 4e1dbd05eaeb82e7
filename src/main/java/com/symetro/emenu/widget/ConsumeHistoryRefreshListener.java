/*
 * Reruns the consume history dialog's search on a threshold click and returns false.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 刷新列表
 *
 */
final class ConsumeHistoryRefreshListener extends OnClickThresholdListener {
	
	final DialogMemberConsumeHistory history;
	
	ConsumeHistoryRefreshListener(DialogMemberConsumeHistory history) {
		this.history = history;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		history.search();
		
		return false;
	}
}

/*
 * Starts the goods lookup for the highlighted bill, or shows a prompt when no row is selected.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

import java.util.Map;

// 选择消费记录
final class ConsumeHistorySelectListener extends OnClickThresholdListener {
	
	final DialogMemberConsumeHistory history;
	
	ConsumeHistorySelectListener(DialogMemberConsumeHistory history) {
		this.history = history;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		// -1 means no selection; any other value indexes into consumes.
		if (history.selectedPosition == -1) {
			
			String tip = history.getContext().getString(R.string.tips_not_select_preconsumelist);
			
			DialogMessage.showMessage(history.getContext(), tip);
			
			
		} else {
			Map item = (Map) history.consumes.get(history.selectedPosition);
			// Passes the selected bill's consumeListID and an empty second argument.
			DialogMemberConsumeHistory.fetchConsumes(history, (String) item.get("consumeListID"), "");
		}
		return false;
	}
}

/*
 * Moves the single selection in the consume history list to the tapped row and asks the adapter to
 * redraw, so the highlight in ConsumeHistoryAdapter follows the tap.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 消费历史列表项点击事件监听
 *
 */
final class ConsumeHistoryItemClickListener implements OnItemClickListener {
	
	final DialogMemberConsumeHistory history;
	
	ConsumeHistoryItemClickListener(DialogMemberConsumeHistory history) {
		this.history = history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already selected does nothing; there is no way to deselect.
		if (position != history.selectedPosition) {
			history.selectedPosition = position;
			history.consumeAdapter.notifyDataSetChanged();
		}
	}
}

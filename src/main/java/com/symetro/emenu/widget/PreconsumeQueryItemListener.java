/*
 * Records the tapped row as the query dialog's selectedPosition and refreshes the result adapter
 * so the highlight moves; tapping the row already selected does nothing.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

final class PreconsumeQueryItemListener implements AdapterView.OnItemClickListener {

	final DialogPreconsumeQuery dialog;

	PreconsumeQueryItemListener(DialogPreconsumeQuery dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (position != dialog.selectedPosition) {
			dialog.selectedPosition = position;
			dialog.resultAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Takes the table picked in the switch table dialog for a new preconsume: with at least three
 * results and a non-empty second one, it stores the second in extraInfo, closes the picker and
 * shows the third on the table button; other results are ignored.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;

import com.symetro.emenu.event.Callback;

final class PreconsumeTableCallback implements Callback {

	final PreconsumeTableClickListener parent;
	final DialogSwitchTable table;

	PreconsumeTableCallback(PreconsumeTableClickListener parent, DialogSwitchTable table) {
		this.parent = parent;
		this.table = table;
	}

	@Override
	public final void onUpdate(Object... result) {
		if (result.length > 2 && !TextUtils.isEmpty((String) result[1])) {
			parent.dialog.extraInfo = (String) result[1];
			String value = (String) result[2];
			table.dismiss();
			parent.dialog.tableButton.setText(value);
		}
	}

	@Override
	public final void onDone() {
	}
}

/*
 * Opens a read-only switch table dialog on the current table from AppSettings and passes that
 * dialog to PreconsumeTableCallback so the callback can close it once a table is chosen.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.util.AppSettings;

final class PreconsumeTableClickListener extends OnClickThresholdListener {

	final DialogPreconsumeCreate dialog;

	PreconsumeTableClickListener(DialogPreconsumeCreate dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onThresholdClick(View view) {
		DialogSwitchTable table = new DialogSwitchTable(dialog.getContext(),
				AppSettings.tableName);
		table.setCurrentTable(AppSettings.tableId, AppSettings.storeOpen);
		table.setReadOnly(true);
		table.setListener(new PreconsumeTableCallback(this, table));
		table.show();
		return false;
	}
}

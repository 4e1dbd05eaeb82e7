/*
 * Reads the guest count and passes it, together with the dialog and its card type and number, to
 * the dialog's listener.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.util.AppLogger;

/**
 * 开台确认事件监听
 *
 */
final class OpenTableConfirmListener extends OnClickThresholdListener {

	final DialogOpenTable table;

	OpenTableConfirmListener(DialogOpenTable table) {
		this.table = table;
	}

	@Override
	public boolean onThresholdClick(View v) {
		String str = this.table.numInput.getText().toString().trim();

		// Empty or non-numeric input falls back to 4 after logging. Any parsed int, even zero or a
		// negative number, is passed through.
		int num = 4;
		try {
			num = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}

		if (this.table.listener != null) {
			this.table.listener.onUpdate(num, this.table, this.table.cardType, this.table.cardNumber);
		}

		return false;
	}
}

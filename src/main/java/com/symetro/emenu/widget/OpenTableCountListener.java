/*
 * Handles the plus, minus and back buttons of the open table dialog. The count is parsed from the
 * input on each click and falls back to 1 on bad text.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

/**
 * 对于人数增加、减少事件监听
 *
 */
final class OpenTableCountListener implements OnClickListener {
	
	final DialogOpenTable table;
	
	OpenTableCountListener(DialogOpenTable table) {
		this.table = table;	
	}
	
	@Override
	public void onClick(View v) {

		String str = this.table.numInput.getText().toString().trim();
		
		int num = 1;
		try {
			num = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		
		switch (v.getId()) {
		case R.id.btn_num_inc:
			// Non-numeric text becomes 1, so the plus button writes 2.
			this.table.numInput.setText((++num) + "");
			break;
		case R.id.btn_num_dec:
			// The minus button stops at 1: with input 2 it writes 1, and with input 1 it writes
			// nothing.
			if (num > 1) {
				this.table.numInput.setText((--num) + "");
			}
			break;
		case R.id.btn_back:
			this.table.dismiss();
			break;
		}
	}
}

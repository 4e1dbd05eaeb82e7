/*
 * Handles the customer dialog's count and back buttons: decrement never takes the head count below
 * 1, increment has no upper limit, and back dismisses the dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

final class CustomerCountClickListener implements View.OnClickListener {
	final DialogCustomer customer;
	
	CustomerCountClickListener(DialogCustomer customer) {
		super();
		this.customer = customer;
	}
	
	@Override
	public final void onClick(View v) {
		// 读取人数信息
		String countStr = this.customer.numEdit.getText().toString().trim();
		int amount      = 1;
		try {
			// Unparseable text counts as 1, so increment writes 2 and decrement writes nothing.
			amount = Integer.parseInt(countStr);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		
		switch (v.getId()) {
			case R.id.btn_num_dec:
				if (amount > 1) {
					this.customer.numEdit.setText(
							String.valueOf(--amount)
					);
				}
				break;
			case R.id.btn_num_inc:
				this.customer.numEdit.setText(
						String.valueOf(++amount)
				);
				break;
			case R.id.btn_back:
				this.customer.dismiss();
				break;
		}
	}
}

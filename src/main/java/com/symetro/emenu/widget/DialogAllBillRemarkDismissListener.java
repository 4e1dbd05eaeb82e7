/*
 * A click listener that closes the DialogAllBillRemark it was built with and does nothing else.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class DialogAllBillRemarkDismissListener implements View.OnClickListener {

	final DialogAllBillRemark remark;

	DialogAllBillRemarkDismissListener(DialogAllBillRemark remark) {
		this.remark = remark;
	}

	@Override
	public void onClick(View v) {
		remark.dismiss();
	}
}

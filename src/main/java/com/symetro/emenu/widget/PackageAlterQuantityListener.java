/*
 * Steps the package quantity shown in the dialog up or down by one, keeping the text view and the
 * dialog's quantity field in step. Before either step it builds the dialog's existing order from
 * its package info when none exists yet.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.std.R;

final class PackageAlterQuantityListener implements View.OnClickListener {

	final DialogPackageAlter dialog;

	PackageAlterQuantityListener(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.existingOrder == null) {
			dialog.existingOrder = ConsumeDetailStore.createDetailFromItem(dialog.packageInfo);
		}

		java.math.BigDecimal quantity;
		String value;

		switch (v.getId()) {
		case R.id.btn_qty_increase:
			value = dialog.quantityView.getText().toString().trim();
			// The text is parsed as a BigDecimal, so non-numeric text throws; the sum is rounded
			// half up to one decimal, e.g. "2.00" becomes 3.0 and is shown as 3.00.
			quantity = new java.math.BigDecimal(value)
					.add(java.math.BigDecimal.ONE).divide(
							java.math.BigDecimal.ONE, 1,
							java.math.RoundingMode.HALF_UP);
			dialog.quantityView
					.setText(String.format("%.2f", quantity.floatValue()));
			dialog.quantity = quantity.floatValue();
			break;
		case R.id.btn_qty_decrease:
			value = dialog.quantityView.getText().toString().trim();
			// For example 1.00 minus one gives 0.00, which fails the check so text and quantity
			// stay as they are, while 1.50 gives 0.5 and is shown as 0.50.
			quantity = new java.math.BigDecimal(value)
					.subtract(java.math.BigDecimal.ONE);
			// the quantity never drops to zero or below
			if (quantity.compareTo(java.math.BigDecimal.ZERO) > 0) {
				quantity = quantity.divide(java.math.BigDecimal.ONE, 1,
						java.math.RoundingMode.HALF_UP);
				dialog.quantityView
						.setText(String.format("%.2f", quantity.floatValue()));
				dialog.quantity = quantity.floatValue();
			}
			break;
		}
	}
}

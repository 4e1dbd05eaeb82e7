/*
 * Steps the cancel quantity field by one on the decrement and increment buttons, keeping it
 * between 0.09 and the goods' quantity and writing it back with two decimals.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

import java.math.BigDecimal;

final class CancelGoodsQuantityClickListener implements View.OnClickListener {
	final DialogCancelGoods goods;
	
	CancelGoodsQuantityClickListener(DialogCancelGoods goods) {
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		BigDecimal num = null;
		String value = this.goods.numEdit.getText().toString().trim();
		BigDecimal valueNum;
		try {
			valueNum = new BigDecimal(value);
		} catch (NumberFormatException e) {
			// Text that is not a number leaves the field unchanged.
			return;
		}
		switch (v.getId()) {
			case R.id.btn_num_dec:
				num = valueNum.subtract(BigDecimal.ONE);
				// A step that would fall below 0.09 is dropped: 1.00 stays 1.00, while 1.50
				// becomes 0.50.
				if (num.compareTo(new BigDecimal("0.09")) < 0) {
					num = valueNum;
				}
				break;
			case R.id.btn_num_inc:
				num = valueNum.add(BigDecimal.ONE);
				if (num.compareTo(new BigDecimal(
						this.goods.goods.getQuantity()
				)) > 0) {
					num = valueNum;
				}
				break;
		}
		this.goods.numEdit.setText(
				String.format("%.2f", num != null ? num.floatValue() : 0.0f)
		);
	}
}

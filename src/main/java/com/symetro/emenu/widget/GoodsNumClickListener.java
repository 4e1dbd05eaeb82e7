/*
 * Steps the goods number on the minus and plus buttons, clamping it to 0 through maxNumber before
 * setNumber refreshes the view.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

final class GoodsNumClickListener implements View.OnClickListener {
	final ViewGoodsNum num;
	
	GoodsNumClickListener(ViewGoodsNum num) {
		super();
		this.num = num;
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_minus:
				this.num.number = (
						this.num.number > 0 ? this.num.number - 1 : 0
				);
				this.num.setNumber(this.num.number);
				break;
			case R.id.btn_plus:
				// Example with maxNumber 5: 4 becomes 5, 5 stays 5, and a number already above 5
				// is pulled down to 5.
				this.num.number = (
						this.num.number < this.num.maxNumber ?
								this.num.number + 1 : this.num.maxNumber
				);
				this.num.setNumber(this.num.number);
				break;
		}
	}
	
}

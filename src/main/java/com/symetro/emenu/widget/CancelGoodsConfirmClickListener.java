/*
 * Validates the cancel-goods dialog on confirm and hands the result to its callback. A reason text
 * must be entered, then a quantity no greater than the goods' quantity; each failed check shows a
 * tip and leaves the dialog open. On success the callback gets the goods, the selected preset
 * reason's code (empty when none is selected) and the remark text.
 */
package com.symetro.emenu.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.model.CancelGoodsItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

import java.math.BigDecimal;

final class CancelGoodsConfirmClickListener extends OnClickThresholdListener {
	final DialogCancelGoods goods;
	
	CancelGoodsConfirmClickListener(DialogCancelGoods goods) {
		super();
		this.goods = goods;
	}
	
	@Override
	public final boolean onThresholdClick(View v) {
		String remarkText    = this.goods.reasonEdit.getText().toString();
		String predefReason  = "";
		if (TextUtils.isEmpty(remarkText)) {
			DialogMessage.showMessage(
					this.goods.context,
					this.goods.context.getString(R.string.tips_order_cancel_reason)
			);
		} else {
			// The reason is stored before the quantity is checked, so it stays set even when the
			// quantity is then rejected.
			this.goods.goods.setCancelReason(remarkText.trim());

			this.goods.goods.getQuantity();
			try {
				Editable sEdit = this.goods.numEdit.getText();
				if (sEdit == null ||
						sEdit.toString().trim().length() <= 0) {
					DialogMessage.showMessage(
							this.goods.context,
							this.goods.context.getString(
									R.string.tips_please_input_valid_number
							)
					);
				} else {
					// Example with quantity 3: input "2.5" passes and becomes the cancel quantity,
					// input "4" shows the invalid-number tip, and text that is not a number throws
					// and is only logged below.
					float s = new BigDecimal(
							sEdit.toString().trim()
					).floatValue();
					if (new BigDecimal(s).compareTo(new BigDecimal(this.goods.goods.getQuantity())) <= 0) {
						this.goods.goods.setCancelQuantity(s);
						if (this.goods.callback != null) {
							if (this.goods.reasonAdapter.hasSelection()) {
								CancelGoodsItem item = (CancelGoodsItem) this.goods.reasonAdapter.getSelectedItem();
								predefReason = item.getCode();
							}
							this.goods.callback.onUpdate(
									this.goods.goods, predefReason, remarkText
							);
						}
					} else {
						DialogMessage.showMessage(
								this.goods.getContext(),
								this.goods.getContext().getString(
										R.string.tips_please_input_valid_number
								)
						);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
			}
		}
		return false;
	}
}

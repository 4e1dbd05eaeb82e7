/*
 * Requires a non-empty gift reason, then stores it on the selected consume and passes that item to
 * the dialog's listener.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

// 确认赠送
final class GiftConfirmListener extends OnClickThresholdListener {
	final DialogGiftGoods goods;

	GiftConfirmListener(DialogGiftGoods goods) {
		this.goods = goods;
	}

	@Override
	public boolean onThresholdClick(View v) {
		String reason = goods.reasonInput.getText().toString().trim();
		// trim never returns null, so the empty check decides; a reason made only of spaces counts
		// as empty.
		if (reason == null || reason.equals("")) {
			String message = goods.context.getString(R.string.tips_order_gift_reason);
			DialogMessage.showMessage(goods.context, message);
		} else {
			goods.selectedConsume.setReason(goods.reasonInput.getText().toString().trim());
			if (goods.listener != null) {
				// The dialog is not dismissed here.
				goods.listener.onUpdate(goods.selectedConsume);
			}
		}
		return false;
	}
}

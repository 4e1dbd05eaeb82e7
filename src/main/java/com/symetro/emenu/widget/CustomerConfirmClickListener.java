/*
 * Reads the customer dialog on confirm and reports the VIP flag, name or card number and head
 * count to the callback. The checked radio button sets the VIP flag, and a head count that fails
 * to parse stays 1. In VIP mode a non-empty card number must exist according to UserDao, otherwise
 * a not-exist message is shown; an empty card number in VIP mode skips the callback without any
 * message.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

final class CustomerConfirmClickListener extends OnClickThresholdListener {
	final DialogCustomer customer;
	
	CustomerConfirmClickListener(DialogCustomer customer) {
		super();
		this.customer = customer;
	}
	
	@Override
	public final boolean onThresholdClick(View v) {
		// 设置类型
		switch (this.customer.typeGroup.getCheckedRadioButtonId()) {
			case R.id.radio_customer_normal:
				this.customer.vipSelected = false;
				break;
			case R.id.radio_customer_vip:
				this.customer.vipSelected = true;
				break;
			default:
				this.customer.vipSelected = false;
				break;
		}
		
		// 读取会员名称、人数数据
		String nameOrCard = this.customer.memberCardEdit.getText().toString().trim(),
				countStr  = this.customer.numEdit.getText().toString().trim();

		// 设置人数
		int amount = 1;
		try {
			amount = Integer.parseInt(countStr);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		
		// 如果在VIP模式下，检查对应的卡号是否存在
		boolean memberExist = true;
		if (this.customer.vipSelected) {
			if (nameOrCard != null &&
					!nameOrCard.trim().equals("")) {
				memberExist = UserDao.memberCardExists(nameOrCard.trim());
				if (!memberExist) {
					this.customer.messageDialog.setContent(
							this.customer.context.getResources().getString(
									R.string.tips_member_not_exist
							)
					);
					this.customer.messageDialog.show();
					// Returning here keeps the callback from firing for an unknown card.
					return false;
				}
			} else {
				memberExist = false;
			}
		}
		
		// 通知回调，处理数据
		if (memberExist && this.customer.callback != null) {
			this.customer.callback.onUpdate(
					this.customer.vipSelected, nameOrCard, amount, this.customer
			);
		}
		return false;
	}
}

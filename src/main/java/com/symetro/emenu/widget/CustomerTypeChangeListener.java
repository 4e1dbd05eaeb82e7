/*
 * Switches the customer dialog between normal and VIP mode when the type radio changes, showing
 * the matching title and giving the name-or-card field the matching hint.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.RadioGroup;

import com.symetro.emenu.std.R;

final class CustomerTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final DialogCustomer customer;
	
	CustomerTypeChangeListener(DialogCustomer customer) {
		this.customer = customer;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id, including -1 when the group is cleared, changes nothing.
		switch (checkedId) {
			case R.id.radio_customer_normal:
				this.customer.normalTitleText.setVisibility(View.VISIBLE);
				this.customer.vipTitleText.setVisibility(View.GONE);
				this.customer.memberCardEdit.setHint(R.string.hint_customer_name);
				break;
			case R.id.radio_customer_vip:
				this.customer.normalTitleText.setVisibility(View.GONE);
				this.customer.vipTitleText.setVisibility(View.VISIBLE);
				this.customer.memberCardEdit.setHint(R.string.hint_customer_id);
				break;
		}
	}
}

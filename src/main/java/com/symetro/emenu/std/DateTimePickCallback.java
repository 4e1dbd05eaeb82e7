/*
 * Takes the picked date-time string from the first callback argument and sets it as the business
 * date. Only then are the orders reloaded. onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class DateTimePickCallback implements Callback {
	final DateTimePickClickListener parent;
	DateTimePickCallback(DateTimePickClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onUpdate(Object... paramArgs) {
		String datetime = (String)paramArgs[0];
		PrivateOrderActivity.changeBusinessDate(parent.activity, datetime);
		parent.activity.loadOrders();
	}

	@Override
	public void onDone() {
	}

}

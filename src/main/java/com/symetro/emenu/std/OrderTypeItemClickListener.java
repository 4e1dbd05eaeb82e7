/*
 * Records the clicked position as selectedIndex, which the add and delete listeners require to be
 * non-negative. It then highlights that position in goodsAdapter and passes it to selectGroup.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.AdapterView;

final class OrderTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PrivateOrderActivity activity;
	OrderTypeItemClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long paramLong) {
		activity.selectedIndex = position;
		activity.goodsAdapter.setSelectedIndex(activity.selectedIndex);
		PrivateOrderActivity.selectGroup(activity, activity.selectedIndex);
	}
}

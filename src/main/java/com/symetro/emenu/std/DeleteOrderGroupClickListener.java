/*
 * Starts deleting the selected order group. It checks that a group is selected and refuses any
 * group that still has items in itemsByGoods. Otherwise it shows a confirmation dialog, and that
 * dialog's DeleteOrderGroupCallback launches the deletion.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.widget.Toast;

import com.symetro.emenu.model.OrderGroup;
import com.symetro.emenu.widget.DialogMessage;

import java.util.List;

final class DeleteOrderGroupClickListener implements View.OnClickListener {
	final PrivateOrderActivity activity;
	DeleteOrderGroupClickListener(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		// A negative selectedIndex, a null goodsList or a null entry at that index all end with
		// the no-data toast.
		if (activity.selectedIndex < 0 ||
				activity.goodsList == null ||
				activity.goodsList.get(activity.selectedIndex) == null) {
			Toast.makeText(activity, R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
			return;
		}
		
		final OrderGroup group = (OrderGroup) activity.goodsList.get(activity.selectedIndex);
		// A null map, or a null or empty list for the group's code, lets deletion go ahead to the
		// confirmation step.
		if (activity.itemsByGoods != null && activity.itemsByGoods.get(group.getGroupCode()) != null && !((List) activity.itemsByGoods.get(group.getGroupCode())).isEmpty()) {
			Toast.makeText(activity, R.string.lbl_private_cannot_delete, Toast.LENGTH_SHORT).show();
		} else {
			DialogMessage dialog = new DialogMessage(activity, 1);
			dialog.setTitle(R.string.lbl_private_delete_tips);
			dialog.setListener(new DeleteOrderGroupCallback(this, group));
			dialog.show();
		}

	}
}

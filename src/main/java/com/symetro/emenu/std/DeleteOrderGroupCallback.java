/*
 * Runs when the group delete confirmation is accepted, carrying the group chosen at click time.
 */
package com.symetro.emenu.std;

import android.widget.Toast;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.OrderGroup;

import java.util.List;

final class DeleteOrderGroupCallback implements Callback {
	final DeleteOrderGroupClickListener parent;
	final OrderGroup group;
	DeleteOrderGroupCallback(DeleteOrderGroupClickListener parent, OrderGroup group) {
		this.parent = parent;
		this.group = group;
	}
	@Override
	public void onUpdate(Object... paramArgs) {
		// The items check from the click listener is repeated against itemsByGoods as it stands at
		// confirmation. Only a group with no list, or an empty one, starts DeleteOrderGroupTask;
		// otherwise a failure toast appears.
		if (parent.activity.itemsByGoods != null && 
				parent.activity.itemsByGoods.get(group.getGroupCode()) != null && 
				!((List) parent.activity.itemsByGoods.get(group.getGroupCode())).isEmpty()) {
			Toast.makeText(parent.activity, R.string.lbl_operate_failure, Toast.LENGTH_SHORT).show();
		} else {
			new DeleteOrderGroupTask(this).execute("");
		}
	}
	@Override
	public void onDone() {
		
	}
}

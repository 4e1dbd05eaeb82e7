/*
 * Handles a group click in the expandable tree by selecting the group in the adapter, resetting
 * the selected child to index 0, recording the group position and notifying updateViewInterface.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

final class ExpandableTreeGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ExpandableTreeView view;

	ExpandableTreeGroupClickListener(ExpandableTreeView treeView) {
		view = treeView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// When browse model is 2 and a listener is attached, the click is consumed.
		if (view.updateViewInterface != null && com.symetro.emenu.util.AppSettings.browseModel == 2) {
			return true;
		}
		// Clicking the selected group again skips reselection but still returns false.
		if (groupPosition == view.selectedGroup) {
			return false;
		}
		if (view.adapter != null) {
			String groupID = view.adapter.getGroupIdAt(groupPosition);
			if (!TextUtils.isEmpty(groupID)) {
				view.adapter.setSelectedGroupId(groupID);
				view.selectedChild = 0;
				view.selectedGroup = groupPosition;
				if (view.updateViewInterface != null) {
					view.updateViewInterface.onGroupSelected(groupID);
				}
			}
		}
		return false;
	}
}

/*
 * Selects a clicked child of the expandable tree: it marks the child in the adapter, moves the
 * highlight from the previous view, records the group and child positions, and notifies
 * updateViewInterface.
 */
package com.symetro.emenu.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.HashMap;

final class ExpandableTreeChildClickListener implements ExpandableListView.OnChildClickListener {

	final ExpandableTreeView view;

	ExpandableTreeChildClickListener(ExpandableTreeView tree) {
		view = tree;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// When browse model is 2 and a listener is attached, every child click is consumed.
		if (view.updateViewInterface != null && com.symetro.emenu.util.AppSettings.browseModel == 2) {
			return true;
		}
		// Only the child index is compared, so the same index in another group is also ignored.
		if (view.selectedChild == childPosition) {
			return true;
		}
		if (v != null && groupPosition >= 0 && childPosition >= 0) {
			if (v != null && groupPosition >= 0 && childPosition >= 0) {
				if (view.adapter != null) {
					String groupID = view.adapter.getGroupIdAt(groupPosition);
					String childID = (String) ((HashMap<String, Object>) view.adapter.getChild(groupPosition, childPosition)).get("childID");
					// An empty childID leaves the selection unchanged but still returns false.
					if (!TextUtils.isEmpty(childID)) {
						view.adapter.setSelectedChildId(childID);
						if (view.selectedView != null) {
							// The previous view's tag must hold its TextView, which goes back to
							// black text.
							view.selectedView.setBackgroundResource(view.childUnselectBg);
							((TextView) view.selectedView.getTag()).setTextColor(Color.BLACK);
						}
						v.setBackgroundResource(view.subTypeBg);
						view.selectedView = v;
						view.selectedChild = childPosition;
						view.selectedGroup = groupPosition;
						if (view.updateViewInterface != null) {
							view.updateViewInterface.onChildSelected(groupID, childID);
						}
					}
				}
			}
			return false;
		}
		return true;
	}
}

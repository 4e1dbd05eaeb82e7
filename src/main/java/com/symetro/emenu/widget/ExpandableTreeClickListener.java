/*
 * Bridges the tree's TreeClickInterface to the standard listeners: a group click toggles expansion
 * and, only when it expands, forwards to groupClickListener, while a child click forwards to
 * childClickListener with a null parent.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class ExpandableTreeClickListener implements ExpandableTreeView.TreeClickInterface {

	final ExpandableTreeView view;

	ExpandableTreeClickListener(ExpandableTreeView view) {
		this.view = view;
	}

	@Override
	public void onGroupClick(View v, int u) {
		if (view.updateViewInterface != null && com.symetro.emenu.util.AppSettings.browseModel == 2) {
			return;
		}
		if (!view.isGroupExpanded(u)) {
			view.expandGroup(u);
			view.groupClickListener.onGroupClick(null, v, u, u);
		} else {
			view.collapseGroup(u);
		}
	}

	@Override
	public void onChildClick(View v, int u, int c) {
		view.childClickListener.onChildClick(null, v, u, c, c);
	}
}

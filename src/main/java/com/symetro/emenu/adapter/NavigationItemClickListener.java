/*
 * Reports a navigation row click to the adapter's OnItemSelectListener with the row's position;
 * when no listener is set, the click is ignored.
 */
package com.symetro.emenu.adapter;

import android.view.View;

final class NavigationItemClickListener implements View.OnClickListener {
    final int position;
	final NavigationAdapter adapter;

	NavigationItemClickListener(NavigationAdapter navigationAdapter, int position) {
		adapter = navigationAdapter;
		this.position= position;
	}

	@Override
    public void onClick(View v) {
        if (adapter.itemSelectListener != null) {
            adapter.itemSelectListener.onItemSelected(position);
        }
    }
}

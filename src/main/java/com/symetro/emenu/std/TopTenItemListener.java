/*
 * Scrolls the top ten gallery to the position picked in the list, passing the index straight to
 * snapToScreen.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.adapter.OnTopTenSelectListener;

final class TopTenItemListener implements OnTopTenSelectListener
{
	final TopTenActivity activity;
	
	TopTenItemListener(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onPositionSelected(int pos)
		{activity.gallery.snapToScreen(pos);}
}

/*
 * A deferred call to activity.showGoods for a snapped page, run through the activity's handler by
 * TopTenPageListener.
 */
package com.symetro.emenu.std;

final class TopTenPageRunnable implements Runnable
{
	final int page;
	final TopTenPageListener listener;
	
	TopTenPageRunnable(TopTenPageListener l, int i) {listener = l; page = i;}

	@Override
	public final void run()
		{listener.activity.showGoods(page);}
}

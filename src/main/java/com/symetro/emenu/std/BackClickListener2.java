/*
 * Click listener that calls finish on the TopTenActivity passed to its constructor, which closes
 * that screen.
 */
package com.symetro.emenu.std;

import android.view.View;

/**
 * The top-ten back button: closes the screen.
 */
final class BackClickListener2 implements View.OnClickListener
{
	final TopTenActivity activity;
	
	BackClickListener2(TopTenActivity a) {activity = a;}
	
	@Override
	public final void onClick(View v)
		{activity.finish();}
}

/*
 * Runs the preconsume search on Enter key events, returning false so the view still handles the
 * key itself.
 */
package com.symetro.emenu.widget;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener
{
	final DialogPreconsumeQuery query;
	
	EnterKeyListener(DialogPreconsumeQuery dialog)
	{
		query = dialog;
	}
	
	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			DialogPreconsumeQuery.searchPreconsumes(query);
		}
		
		return false;
	}
}

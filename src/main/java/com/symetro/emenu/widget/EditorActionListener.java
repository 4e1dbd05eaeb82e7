/*
 * Runs the preconsume search on the keyboard's search action, clearing bookingMode first so
 * GoodsQueryTask can set it afresh.
 */
package com.symetro.emenu.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
	final DialogPreconsumeQuery query;

	EditorActionListener(DialogPreconsumeQuery dialog)
	{
		query = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			query.bookingMode = false;
			DialogPreconsumeQuery.searchPreconsumes(query);
		}

		// Consumes every editor action, including ones that are not a search.
		return true;
	}
}

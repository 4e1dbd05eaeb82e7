/*
 * Runs a goods search when the keyboard's search action fires: it hides the soft keyboard from the
 * focused view, then shows results for the field's text.
 */
package com.symetro.emenu.std;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class MainEditorActionListener implements OnEditorActionListener {
	final MainActivity activity;

	MainEditorActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Zero is IME_NULL, which is reported when Enter triggers the action, so the Enter key
		// also starts a search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			MainActivity.showSearchResult(activity, v.getText().toString());
		}
		return false;
	}

}

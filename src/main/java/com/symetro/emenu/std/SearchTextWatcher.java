/*
 * Keeps the search box to a single line and runs the search as the user types. afterTextChanged
 * strips line breaks, then hides the clear button for empty text or runs the search and shows the
 * clear button.
 */
package com.symetro.emenu.std;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The search box is single-line: strip any typed line breaks
        if (editable.toString().contains("\n")) {
            String text = editable.toString().replace("\n", "");
            // Clearing and re-appending edits the Editable again, which triggers afterTextChanged
            // once more. That nested pass finds no line break and takes the normal branch.
            editable.clear();
            editable.append(text);
        }
        // Empty text hides the clear button and skips the search call.
        if (editable.toString().equals("")) {
            activity.searchDeleteButton.setVisibility(View.GONE);
        } else {
            MainActivity.showSearchResult(activity, activity.searchInput.getText().toString());
            activity.searchDeleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}

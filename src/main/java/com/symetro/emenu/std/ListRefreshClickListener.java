/*
 * Click listener that asks MainActivity to show the recommended list, using the list captured at
 * construction; the clicked view is not used.
 */
package com.symetro.emenu.std;

import android.view.View;

import java.util.List;

final class ListRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;
    final List list;

    ListRefreshClickListener(MainActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
	public final void onClick(View view) {
        MainActivity.showRecommendList(activity, list);
    }

}

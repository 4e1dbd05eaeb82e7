/*
 * Maps the show-type popup buttons to browse models: list with image is 1, grid 2, list 3 and bird
 * 4. It then applies the current model and hides the popups, so an unknown id simply reapplies the
 * existing model.
 */
package com.symetro.emenu.std;

import android.view.View;
import android.view.View.OnClickListener;

import com.symetro.emenu.util.AppSettings;

final class MainViewTypeClickListener implements OnClickListener {
	final MainActivity activity;

	MainViewTypeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_show_type_grid:
			AppSettings.setBrowseModel(2);
			break;
		case R.id.popup_show_type_list:
			AppSettings.setBrowseModel(3);
			break;
		case R.id.popup_show_type_bird:
			AppSettings.setBrowseModel(4);
			break;
		case R.id.popup_show_type_list_image:
			AppSettings.setBrowseModel(1);
			break;
		default:
			break;
		}
		MainActivity.applyShowType(activity, AppSettings.browseModel);
		activity.hidePopups();
	}
}

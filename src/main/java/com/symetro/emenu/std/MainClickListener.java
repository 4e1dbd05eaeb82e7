/*
 * Dispatches the main screen's clicks by view id. Depending on the id it hides popups, shows the
 * show-type popup or the more popup, clears the search field, runs the waiter check, or starts the
 * order list or welcome activity.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSwitchWaiter;
import com.symetro.emenu.widget.OnClickThresholdListener;

final class MainClickListener extends OnClickThresholdListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onThresholdClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layer:
			activity.hidePopups();
			break;
		case R.id.btn_waiter_option:
			// When the waitorVerify preference is false, the order list opens directly; otherwise,
			// and by default, the waiter must first be confirmed in DialogSwitchWaiter, whose
			// callback then opens the list.
			if (!AppSettings.preferences.getBooleanWithDefault("waitorVerify", true)) {
				MainActivity.openOrderList(activity);
			} else {
				DialogSwitchWaiter switchWaiterDialog = new DialogSwitchWaiter(activity, AppSettings.userName);
				switchWaiterDialog.setListener(new WaiterSwitchCallback(this));
				switchWaiterDialog.show();
			}
			break;
		case R.id.btn_switch_show_type:
			// The show-type popup only toggles while the list is idle, so a tap during a scroll or
			// fling is ignored.
			if (activity.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				MainActivity.toggleShowTypePopup(activity, v);
			}
			break;
		case R.id.search_delete:
			activity.searchInput.setText("");
			break;
		case R.id.option_more:
			if (activity.morePopup.isShowing()) {
				activity.hidePopups();
			} else {
				activity.emptyLayer.setVisibility(View.VISIBLE);
				int height = activity.optionMoreText.getHeight();
				int offset = AppSettings.screenDensity;

				// The negative y offset of the text's height moves the popup up over its anchor
				// instead of below it.
				activity.morePopup.showAsDropDown(v, 0, -height);
			}
			break;
		case R.id.order_list:
			Intent intent = new Intent();
			intent.putExtra("waiterCtrl", false);
			intent.setClass(activity, OrderListActivity.class);
			activity.startActivityForResult(intent, 30);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btn_back_home:
			Intent intent2 = new Intent();
			intent2.setClass(activity, WelcomeActivity.class);
			// CLEAR_TOP finishes the activities above an existing WelcomeActivity in the task,
			// instead of stacking another copy on top.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent2);
			break;
		default:
			break;
		}
		return false;
	}

}

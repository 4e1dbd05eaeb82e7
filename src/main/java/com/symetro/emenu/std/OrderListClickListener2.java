/*
 * Routes clicks on the order list screen by view id to the matching OrderListActivity action,
 * mostly static helpers that take the activity. Clicks arrive through onThresholdClick of
 * OnClickThresholdListener, and every branch returns false.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSwitchWaiter;
import com.symetro.emenu.widget.OnClickThresholdListener;

final class OrderListClickListener2 extends OnClickThresholdListener {

	final OrderListActivity activity;
	
	OrderListClickListener2(OrderListActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onThresholdClick(View button) {
		switch(button.getId()){		
			case R.id.order_list_main_back_btn:
				// Stops the signal monitor, then returns the activity's current result code to the
				// caller and closes the screen.
				activity.signalMonitor.stop();
				activity.setResult(activity.resultCode);
				activity.finish();
				break;

			case R.id.order_list_main_submit_btn: OrderListActivity.confirmSubmit(activity); break;
			case R.id.order_list_main_settle_btn: OrderListActivity.settleTable(activity); break;		
			case R.id.order_list_main_more_btn: OrderListActivity.showMorePopup(activity, button); break;
			case R.id.order_list_main_waiter_ctrl_btn: {
				// Turning waiter control off needs no check. Turning it on skips the waiter dialog
				// when AppSettings.waitorVerify is false; otherwise WaiterSwitchCallback2 sets
				// waiterCtrl once a waiter is chosen.
				if (activity.waiterCtrl){
					activity.waiterCtrl = !activity.waiterCtrl;
					activity.refreshButtons();
				} else {
					if (!AppSettings.waitorVerify){
						activity.waiterCtrl = true;
						activity.refreshButtons();
						return false;
					}

					/** 切换服务员 */
					DialogSwitchWaiter popup = new DialogSwitchWaiter(activity, AppSettings.userName);
					popup.setListener(new WaiterSwitchCallback2(this));
					popup.show();
				}
			} break;
			
			case R.id.empty_layer:{		
				// A tap on the empty layer closes the more popup when it is showing and always
				// hides the layer itself.
				if (activity.morePopup != null && activity.morePopup.isShowing()){
					activity.morePopup.dismiss();
				}
				activity.emptyLayer.setVisibility(View.GONE);
			} break;
				
			case R.id.order_list_refresh:{
				// Refresh is ignored for API versions 0 and 1; other versions reload the list
				// through a new OrderListLoader.
				if (AppSettings.apiVersion == 0 || 1 == AppSettings.apiVersion){
					return false;
				}
				OrderListLoader refresh = new OrderListLoader(activity);
				refresh.start();
			} break;	
			
			case R.id.order_list_main_urge_btn:{
				// Urges items for the current consume list, table and user, with the last two
				// arguments left empty.
				OrderListActivity.urgeItems(activity, AppSettings.getConsumeListId(), AppSettings.tableId, AppSettings.userName, "", ""); 
			} break;
			case R.id.order_list_main_clear_btn: OrderListActivity.confirmClear(activity); break;
			case R.id.order_list_main_open_btn: OrderListActivity.openTable(activity); break;
		}
		return false;
	}
}

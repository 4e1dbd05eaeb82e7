/*
 * Routes clicks from the order list screen's buttons to screens, dialogs and static helpers of
 * OrderListActivity. Each dialog gets one of this package's callback classes, which holds this
 * listener so its task reaches the activity through it. Before dispatching, an open more-popup is
 * dismissed and the empty layer hidden, whatever the button. Checks on store-open state, table id,
 * or pending and called items stop an action early with a message.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogAllBillRemark;
import com.symetro.emenu.widget.DialogCallService;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogPreconsumeQuery;
import com.symetro.emenu.widget.DialogSwitchPeriod;
import com.symetro.emenu.widget.DialogTemporaryGoods;
import com.symetro.emenu.widget.OnClickThresholdListener;

final class OrderListClickListener extends OnClickThresholdListener {
	/**
	 * Every callback created below reads the activity through this field.
	 */
	final OrderListActivity activity;

	OrderListClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false for every view id, handled or not; ids not listed only close the popup.
	 */
	@Override
	public final boolean onThresholdClick(View v) {
		if (activity.morePopup != null) {
			activity.morePopup.dismiss();
			activity.emptyLayer.setVisibility(View.GONE);
		}
		switch (v.getId()) {			
		case R.id.btn_switch_table:
			OrderListActivity.switchTable(activity);
			break;
		case R.id.btn_customer_setup:
			if (AppSettings.storeOpen) {
				OrderListActivity.setupCustomer(activity);			
			} else {
				DialogMessage msg = new DialogMessage(activity, 0);
				msg.setContent(activity.getString(R.string.lbl_table_not_open));
				msg.show();
			}
			break;
		case R.id.btn_remark: {
			if (AppSettings.storeOpen) {
				DialogAllBillRemark remark = new DialogAllBillRemark(activity);
				// A null remark leaves the dialog's remark unset.
				String note = ConsumeDetailStore.getListRemark(AppSettings.getConsumeListId());
				if (note != null) {
					remark.setRemark(note);
				}
				remark.setCallback(new RemarkListener(this));
				remark.show();
			} else {
				DialogMessage msg = DialogMessage.createFailure(activity);
				msg.setContent(activity.getString(R.string.lbl_table_not_open));
				msg.show();
			}
			break;
		}
		case R.id.btn_stop: {			
			// Stop-all asks for confirmation only when the list has pending items; otherwise it
			// just reports that there is nothing to stop.
			if(ConsumeDetailStore.hasPendingItems( AppSettings.consumeListId)){
				final DialogMessage dialog = new DialogMessage(activity,	1);
				dialog.setContent(activity.getString(R.string.tips_order_stop_all));
				dialog.setListener(new StopAllListener(this));
				dialog.show();
			}	else{
				DialogMessage.showMessage(activity, activity.getApplicationContext().getString(R.string.lbl_stop_empty));
			}
			break;
		}
		case R.id.btn_begin: {
			// Same pattern as stop-all, gated on called items instead.
			if(ConsumeDetailStore.hasCalledItems(AppSettings.consumeListId)){
				final DialogMessage dialog = new DialogMessage(activity,1);
				dialog.setContent(activity
						.getString(R.string.tips_order_begin_all));
				dialog.setListener(new BeginAllListener(this));
				dialog.show();
			}	else{
				DialogMessage.showMessage(activity, activity.getApplicationContext().getString(R.string.lbl_begin_empty));
			}
				
			break;
		}
		case R.id.btn_switch_period: {
			DialogSwitchPeriod periodDialog = new DialogSwitchPeriod(activity);
			periodDialog.setListener(new SwitchPeriodListener(this));
			periodDialog.show();
			break;
		}
		case R.id.btn_temporary: {
			DialogTemporaryGoods dialog = new DialogTemporaryGoods(activity);
			dialog.setListener(new TemporaryGoodsListener(this));
			dialog.show();
			break;
		}
		case R.id.btn_preconsume:
			OrderListActivity.managePreconsume(activity);			
			break;
		case R.id.btn_private:
			// Request code 50 identifies this screen's result when it returns to the activity.
			Intent intent = new Intent();
			intent.setClass(activity, PrivateOrderActivity.class);
			activity.startActivityForResult(intent, 50);
			break;
		case R.id.btn_order_download:
			// On success, PreconsumeQueryListener refreshes the summary from the store.
			DialogPreconsumeQuery dialog = new DialogPreconsumeQuery(activity);
			dialog.setListener(new PreconsumeQueryListener(this));			
			dialog.show();
			break;
		case R.id.btn_system:
			// Request code 0 identifies the settings screen's result.
			intent = new Intent();
			intent.setClass(activity, SysConfigActivity.class);
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.btn_service: 
			// The service call needs a table id, so an empty or null tableId shows a prompt
			// instead.
			if (!TextUtils.isEmpty(AppSettings.tableId)) {
				DialogCallService serviceDialog = new DialogCallService(
						activity);
				serviceDialog.setListener(new CallServiceListener(this));
				serviceDialog.show();
			} else {
				DialogMessage.showMessage(activity,
						activity.getString(R.string.tips_set_table));
			}
			break;
		}
		return false;
	}
}

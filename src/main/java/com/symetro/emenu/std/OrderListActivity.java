/*
 * Shows the order lines of the current consume list for a table, with a header (waiter, table and
 * its open state, customer, capacity), quantity and price totals, and the buttons and menus that
 * act on the order. onCreate reads the waiterCtrl extra, then initViews builds and wires the
 * screen and setupAdapter loads the rows. The waiterCtrl flag decides which buttons and menu
 * entries show and which settle flow runs. detailPopup and detailShowing carry the row-detail
 * popup across selection, scrolling, mode switches and refreshes. The static helpers take the
 * activity as an argument and open dialogs or start tasks built with it, and onActivityResult
 * refreshes the screen after child screens return.
 */
package com.symetro.emenu.std;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetro.emenu.adapter.OrderListAdapter;
import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogCancelGoods;
import com.symetro.emenu.widget.DialogCustomer;
import com.symetro.emenu.widget.DialogGiftGoods;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogOpenTable;
import com.symetro.emenu.widget.DialogSwitchTable;
import com.symetro.emenu.widget.DialogSwitchWaiter;
import com.symetro.emenu.widget.DialogTemporary;
import com.symetro.emenu.widget.NumKeyBoardView;
import com.symetro.emenu.widget.PopupInfoView;
import com.symetro.emenu.widget.SignalMonitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own scroll listener and item-click listener for the order ListView, so row
 * selection and scrolling both drive the detail popup.
 */
public class OrderListActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	/**
	 * Buttons of the "more" menu. setupMorePopup assigns them, and showMorePopup switches their
	 * visibility for the current mode.
	 */
	Button switchTableBtn;
	Button customerSetupBtn;
	Button switchPeriodBtn;
	Button remarkBtn;
	Button serviceBtn;
	Button stopBtn;
	Button beginBtn;
	Button systemBtn;
	Button preconsumeBtn;
	Button privateBtn;
	Button temporaryBtn;
	private Button orderDownloadBtn;
	
	/**
	 * Hidden at start and made visible when the more popup opens. initViews wires it to
	 * mainClickListener.
	 */
	View emptyLayer;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Horizontal offset of the more popup, chosen from screen density in initViews. Densities from
	 * 161 to 239 other than 200 match no branch and keep 0, for example 213 dpi.
	 */
	int popupOffsetX;
	

	private Button backBtn;
	private Button clearBtn;
	private Button submitBtn;
	private Button urgeBtn;
	private Button openBtn;
	private Button settleBtn;
	private Button moreBtn;
	private Button refreshBtn;
	private Button waiterCtrlBtn;
	
	private TextView summaryQty;
	private TextView summaryPrice;

	private View itemView;
	private ListView listView;
	
	TextView waiterValue;
	TextView tableValue;
	TextView tableStatus;
	TextView vipStatus;
	TextView customerValue;
	TextView capacityValue;
	private TextView signalValue;
	
	SignalMonitor signalMonitor;
		
	/**
	 * Inline menu panel, visible only in waiter-control mode. initViews also passes it to
	 * setupMorePopup, so its download, preconsume and private buttons get bound.
	 */
	private View morePanel;
	private final boolean initialized = false;
	
	/**
	 * onScroll and onScrollStateChanged write these. They are read when scrolling stops, to decide
	 * whether the selected row is still visible.
	 */
	private volatile int scrollState;
	private volatile int firstVisibleItem;
	private volatile int visibleItemCount;

	
	final String logTag = "OrderListActivity";
	
	/**
	 * Value handed to setResult on back. It starts at 31, and onActivityResult sets it to 33 or 3
	 * when request 0 returns result 2 or 3.
	 */
	int resultCode = 31;
	
	/**
	 * Mode flag from the intent. True selects the waiter button set, the waiter menu entries,
	 * SettleOrderTask2 and manager mode in the detail popup.
	 */
	boolean waiterCtrl = false;

	OrderListAdapter orderAdapter = null;
	PopupInfoView detailPopup = null;
	/**
	 * Records that the user wants the detail popup open, which is separate from whether it is
	 * showing now. dismissPopup with resetState false leaves it true, so the end of a scroll or a
	 * mode switch can show the popup again.
	 */
	private volatile boolean detailShowing = false;
	
	OrderRepository viewConfig = AppSettings.serviceClient;
	private final int maxVisibleItems = 10;
	
	/**
	 * Scans only the list's attached children and compares each child's position tag with the one
	 * asked for. It returns null when that row is scrolled off screen.
	 */
	private static View findItemView(ListView listView, int position) {
		View v = null;
		int vcount = listView.getChildCount();
		for (int i = 0; i < vcount; i++) {
			View item = listView.getChildAt(i);
			// Every child must carry the R.id.tag_item_position tag, or the unboxing cast throws.
			int curPos = (Integer) item.getTag(R.id.tag_item_position);
			v = curPos == position? item : v;
		}
		return v;
	}

	// Builds the "sold out" message for the item whose product code failed on submit.
	static String buildSoldOutMessage(OrderListActivity activity, String productCode, List list) {
		// Returns "" when the code is empty, the list is null or empty, no row has the code, or
		// the first row with it has a type other than 0, 1, 2 or 4.
		if(!TextUtils.isEmpty(productCode) && list != null && list.size() > 0) {
			for(OrderItem item : (List<OrderItem>) list) {
				if(!productCode.equals(item.getProductCode()))
					continue;
				switch(item.getItemType()) {
				case 0:
					return item.getName() + activity.getString(R.string.lbl_submit_failed_soldout);
				case 1:
				case 2:
					return item.getName() + activity.getString(R.string.lbl_submit_failed_soldout_package);
				// A type-4 row is named with its package. The search looks for a row with the same
				// package id whose type is 1 or 2. If none is found, the plain sold-out text is
				// used.
				case 4: {
					// Package child: look up the name of the package it belongs to
					String packageId = item.getPackageId();
					String packageName = "";
					for(OrderItem other : (List<OrderItem>) list) {
						if(other.getPackageId().equals(packageId)
								&& (other.getItemType() == 2 || other.getItemType() == 1)) {
							packageName = other.getName();
							break;
						}
					}
					// For example, child "Rice" in package "Set A" is formatted with the item name
					// first and the package name second.
					return TextUtils.isEmpty(packageName)
							? item.getName() + activity.getString(R.string.lbl_submit_failed_soldout)
							: String.format(activity.getString(R.string.lbl_submit_failed_soldout_packagechild),
									item.getName(), packageName);
				}
				default:
					break;
				}
				// Leaves the loop after the first row with a matching code, so any later row with
				// the same code is never checked.
				break;
			}
			return "";
		}
		return "";
	}

	// Collects the keys whose value's first '#'-separated field is not "1".
	static HashSet<String> collectFailedKeys(Object result) {
		// Stays null, not an empty set, when the result is not a non-empty HashMap, so callers
		// must check for null.
		HashSet<String> keys = null;
		if(result != null && result instanceof HashMap) {
			HashMap map = (HashMap) result;
			if(!map.isEmpty()) {
				keys = new HashSet<String>();
				for(Object obj : map.entrySet()) {
					Map.Entry entry = (Map.Entry) obj;
					// Each value must be a String, or the cast throws. For example,
					// {"A":"1#ok","B":"0#err"} yields {"B"}, because only "A" starts with "1".
					String[] parts = ((String) entry.getValue()).split("#");
					if(parts != null && parts.length > 0 && !parts[0].equals("1"))
						keys.add((String) entry.getKey());
				}
			}
		}
		return keys;
	}
	
	/**
	 * Called from onCreate and again when request 0 returns result 3. Each call runs
	 * setContentView, so every cached view field is replaced.
	 */
	private void initViews() {
		setContentView(R.layout.order_list_main);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		int dpi = getResources().getDisplayMetrics().densityDpi;
		// For example, 160 dpi gives -45, 200 gives -60 and 320 gives -35.
		if(dpi <= 160)
			popupOffsetX = -45;
		else if(dpi == 200)	
			popupOffsetX = -60;
		else if(dpi >= 240)	
			popupOffsetX = -35;

		waiterValue = (TextView) findViewById(R.id.order_list_main_waiter_value);
		tableValue = (TextView) findViewById(R.id.order_list_main_table_value);
		tableStatus = (TextView) findViewById(R.id.order_list_main_table_status);
		vipStatus = (TextView) findViewById(R.id.order_list_main_vip_status);
		customerValue = (TextView) findViewById(R.id.order_list_main_customer_value);
		capacityValue = (TextView) findViewById(R.id.order_list_main_capacity_value);
		signalValue = (TextView) findViewById(R.id.order_list_main_signal_value);

		summaryQty = (TextView) findViewById(R.id.order_list_main_summary_qty);
		summaryPrice = (TextView) findViewById(R.id.order_list_main_summary_price);
		
		backBtn = (Button) findViewById(R.id.order_list_main_back_btn);
		clearBtn = (Button) findViewById(R.id.order_list_main_clear_btn);
		submitBtn = (Button) findViewById(R.id.order_list_main_submit_btn);
		urgeBtn = (Button) findViewById(R.id.order_list_main_urge_btn);
		openBtn = (Button) findViewById(R.id.order_list_main_open_btn);
		settleBtn = (Button) findViewById(R.id.order_list_main_settle_btn);
		refreshBtn = (Button) findViewById(R.id.order_list_refresh);
		moreBtn = (Button) findViewById(R.id.order_list_main_more_btn);
		waiterCtrlBtn = (Button) findViewById(R.id.order_list_main_waiter_ctrl_btn);

		itemView = findViewById(R.id.order_list_main_item);
		listView = (ListView) findViewById(R.id.order_list_main_listview);
		
		emptyLayer = findViewById(R.id.empty_layer);
		emptyLayer.setVisibility(View.GONE);
		
		morePanel = findViewById(R.id.order_list_main_more_panel);
		morePanel.setVisibility(View.GONE);

		// The item layout is reused as the column header row. Its height is set in pixels through
		// the layout params, and its cells get the title strings in place of values.
		itemView.getLayoutParams().height = 58;
		itemView.setBackgroundResource(R.drawable.bg_info);
		
		TextView header_serial = (TextView) itemView.findViewById(R.id.order_list_main_item_sn);
		TextView header_name = (TextView) itemView.findViewById(R.id.order_list_main_item_name);
		TextView header_size = (TextView) itemView.findViewById(R.id.order_list_main_item_size);
		TextView header_price = (TextView) itemView.findViewById(R.id.order_list_main_item_price);
		TextView header_extraPay = (TextView) itemView.findViewById(R.id.order_list_main_item_extra_pay);
		TextView header_qty = (TextView) itemView.findViewById(R.id.order_list_main_item_qty);
		TextView header_subtotal = (TextView) itemView.findViewById(R.id.order_list_main_item_total);
		TextView header_status = (TextView) itemView.findViewById(R.id.order_list_main_item_status);		
		
		header_serial.setText(getText(R.string.title_serial));
		header_name.setText(getText(R.string.title_name));
		header_size.setText(getText(R.string.title_size));
		header_price.setText(getText(R.string.title_price));
		header_extraPay.setText(getText(R.string.title_extra));
		header_qty.setText(getText(R.string.title_qty));
		header_subtotal.setText(getText(R.string.title_subtotal));
		header_status.setText(getText(R.string.title_status));
		header_name.setGravity(Gravity.CENTER);
		
		// Has to run after the buttons and morePanel are found, because it dereferences them.
		// detailPopup is still null here, so only the buttons change.
		refreshButtons();
		
		backBtn.setOnClickListener(mainClickListener);
		clearBtn.setOnClickListener(mainClickListener);
		submitBtn.setOnClickListener(mainClickListener);
		urgeBtn.setOnClickListener(mainClickListener);
		openBtn.setOnClickListener(mainClickListener);
		settleBtn.setOnClickListener(mainClickListener);
		waiterCtrlBtn.setOnClickListener(mainClickListener);
		emptyLayer.setOnClickListener(mainClickListener);
		moreBtn.setOnClickListener(mainClickListener);
		refreshBtn.setOnClickListener(mainClickListener);
		
		// Inline-panel path: firstSetup stays false, so orderDownloadBtn, preconsumeBtn and
		// privateBtn are bound only here, from morePanel. Later visibility changes to those fields
		// affect the panel's buttons.
		setupMorePopup(null, morePanel);

		// The monitor writes the signal state into signalValue. onDestroy stops it.
		signalMonitor = new SignalMonitor(signalValue);
		// Its loop runs while the screen is open, so it must not hold the serial executor the
		// screen's other tasks queue on.
		signalMonitor.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		
		AppSettings.isLicenseBitSet(5);
	}

	/**
	 * With a null layout it inflates the popup menu and creates morePopup, then binds the shared
	 * menu buttons, the service button and the touch listener. With a given layout it binds the
	 * shared buttons plus the download, preconsume and private buttons from that layout.
	 */
	private void setupMorePopup(View.OnTouchListener touchListener, View popupLayout) {
		boolean firstSetup = false;
		if(popupLayout == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			popupLayout = inflater.inflate(R.layout.order_list_pop_more,
					null);
			morePopup = new PopupWindow(popupLayout,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			firstSetup = true;
		}
		
		switchTableBtn = (Button) popupLayout.findViewById(R.id.btn_switch_table);
		switchTableBtn.setOnClickListener(menuClickListener);
		
		customerSetupBtn = (Button) popupLayout.findViewById(R.id.btn_customer_setup);
		customerSetupBtn.setOnClickListener(menuClickListener);
		
		switchPeriodBtn = (Button) popupLayout.findViewById(R.id.btn_switch_period);
		switchPeriodBtn.setOnClickListener(menuClickListener);
		
		remarkBtn = (Button) popupLayout.findViewById(R.id.btn_remark);
		remarkBtn.setOnClickListener(menuClickListener);
		
		stopBtn = (Button) popupLayout.findViewById(R.id.btn_stop);
		stopBtn.setOnClickListener(menuClickListener);
		
		beginBtn = (Button) popupLayout.findViewById(R.id.btn_begin);
		beginBtn.setOnClickListener(menuClickListener);
		
		systemBtn = (Button) popupLayout.findViewById(R.id.btn_system);
		systemBtn.setOnClickListener(menuClickListener);
		
		temporaryBtn = (Button) popupLayout.findViewById(R.id.btn_temporary);
		temporaryBtn.setOnClickListener(menuClickListener);
		// Hidden on every setup. showMorePopup shows it again in waiter mode when supportTemporary
		// is set.
		temporaryBtn.setVisibility(View.GONE);
		
		// Only the newly created popup gets the service button and the touch listener. On the
		// inline path the listener passed in is null and is not applied.
		if(firstSetup) {
			serviceBtn = (Button) popupLayout.findViewById(R.id.btn_service);
			if(!AppSettings.isLicenseBitSet(5))
				serviceBtn.setVisibility(View.GONE);
			else
				serviceBtn.setOnClickListener(menuClickListener);
			
			switchTableBtn.setOnTouchListener(touchListener);
			customerSetupBtn.setOnTouchListener(touchListener);
			switchPeriodBtn.setOnTouchListener(touchListener);
			remarkBtn.setOnTouchListener(touchListener);
			serviceBtn.setOnTouchListener(touchListener);
			stopBtn.setOnTouchListener(touchListener);
			beginBtn.setOnTouchListener(touchListener);
			systemBtn.setOnTouchListener(touchListener);
			temporaryBtn.setOnTouchListener(touchListener);
			
		} else {
			orderDownloadBtn = (Button) popupLayout.findViewById(R.id.btn_order_download);
			// The download entry is made visible only for apiVersion 3. Otherwise it keeps the
			// visibility the layout gives it.
			if(AppSettings.apiVersion == 3 )
				orderDownloadBtn.setVisibility(View.VISIBLE);
			orderDownloadBtn.setOnClickListener(menuClickListener);
			
			preconsumeBtn = (Button)popupLayout.findViewById(R.id.btn_preconsume);
			if(AppSettings.isLicenseBitSet(11) && AppSettings.enableBook
					&& UserDao.bkWaiterRight){
				preconsumeBtn.setVisibility(View.VISIBLE);
				preconsumeBtn.setOnClickListener(menuClickListener);
			} else {
				preconsumeBtn.setVisibility(View.GONE);
			}
			
			privateBtn = (Button)popupLayout.findViewById(R.id.btn_private);
			if(AppSettings.isLicenseBitSet(9) && AppSettings.enablePrivateKitchen
					&& UserDao.scWaiterRight){
				privateBtn.setVisibility(View.VISIBLE);
				privateBtn.setOnClickListener(menuClickListener);
			} else {
				privateBtn.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Null until the first showMorePopup. It is set back to null after a content rebuild, so the
	 * next show inflates a new popup.
	 */
	PopupWindow morePopup;


	View.OnClickListener menuClickListener = new OrderListClickListener(this);

	/**
	 * Does nothing when the window is null or not showing. With resetState true it also clears
	 * detailShowing. A dismiss that throws IllegalStateException is logged and not rethrown.
	 */
	private void dismissPopup(PopupWindow window, boolean resetState) {
		if(window != null && window.isShowing()){
			try{
				window.dismiss();
				// Flips only when the flag is true, so this branch always leaves it false.
				if(resetState && detailShowing)
					detailShowing = !detailShowing;
			}catch(IllegalStateException e){
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}

	/**
	 * Creates the menu popup on first use, sets each entry's visibility from waiterCtrl, licence
	 * bits and rights, then places the popup above the anchor.
	 */
	static void showMorePopup(OrderListActivity activity, View anchorView) {
		if(activity.morePopup == null)
			activity.setupMorePopup(new OrderListTouchHighlighter(activity), null);
		
		if(activity.waiterCtrl) {
			activity.switchTableBtn.setVisibility(View.VISIBLE);
			activity.customerSetupBtn.setVisibility(View.VISIBLE);
			activity.switchPeriodBtn.setVisibility(View.VISIBLE);
			activity.remarkBtn.setVisibility(View.VISIBLE);
			activity.systemBtn.setVisibility(View.VISIBLE);
			if(AppSettings.supportTemporary)
				activity.temporaryBtn.setVisibility(View.VISIBLE);
			else
				activity.temporaryBtn.setVisibility(View.GONE);
			activity.stopBtn.setVisibility(View.GONE);
			activity.beginBtn.setVisibility(View.GONE);
			if(AppSettings.isLicenseBitSet(11) && AppSettings.enableBook
					&& UserDao.bkWaiterRight){
				activity.preconsumeBtn.setVisibility(View.VISIBLE);
				activity.preconsumeBtn.setOnClickListener(activity.menuClickListener);
			} else {
				activity.preconsumeBtn.setVisibility(View.GONE);
			}
			if(AppSettings.isLicenseBitSet(9) && AppSettings.enablePrivateKitchen
					&& UserDao.scWaiterRight){
				activity.privateBtn.setVisibility(View.VISIBLE);
				activity.privateBtn.setOnClickListener(activity.menuClickListener);
			} else {
				activity.privateBtn.setVisibility(View.GONE);
			}
		} else {
			activity.switchTableBtn.setVisibility(View.GONE);
			activity.customerSetupBtn.setVisibility(View.GONE);
			activity.switchPeriodBtn.setVisibility(View.GONE);
			activity.remarkBtn.setVisibility(View.GONE);
			activity.systemBtn.setVisibility(View.GONE);
			activity.temporaryBtn.setVisibility(View.GONE);
			if(!AppSettings.isLicenseBitSet(5))
				activity.serviceBtn.setVisibility(View.GONE);
			else
				activity.serviceBtn.setOnClickListener(activity.menuClickListener);
			activity.stopBtn.setVisibility(View.VISIBLE);
			activity.beginBtn.setVisibility(View.VISIBLE);
		}
		
		// The window size read here is passed to measure so the content reports a height for the
		// offset below.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		View contentView = activity.morePopup.getContentView();
		contentView.measure(width, height);
		// Show the popup above the anchor
		int offsetY = anchorView.getHeight() + contentView.getMeasuredHeight();
		activity.morePopup.showAsDropDown(anchorView, activity.popupOffsetX, -offsetY);
		activity.morePopup.setOutsideTouchable(true);
		// The empty layer appears together with the popup.
		activity.emptyLayer.setVisibility(View.VISIBLE);
	}

	static void closePopup(OrderListActivity activity, PopupWindow window) {
		activity.dismissPopup(window, true);
	}

	/**
	 * The check uses the current consume list id from AppSettings, not the consumeListId argument.
	 * The task receives the five strings in this order.
	 */
	static void urgeItems(OrderListActivity activity, String tableId, String consumeListId, String detailId,
			String waiterId, String remark) {
		if(ConsumeDetailStore.hasConfirmedItems(AppSettings.getConsumeListId()))
			new UrgeOrderTask(activity).execute(new String[]{tableId, consumeListId, detailId, waiterId, remark});
		else
			DialogMessage.showMessage(activity,
					activity.getApplicationContext().getString(R.string.lbl_urge_empty));
	}

	// Marks the selected sent line as served (SubmitConfirmListener runs OrderSubmitRetryTask).
	static void markServed(OrderListActivity activity) {
		new SubmitConfirmListener(activity).onUpdate();
	}

	/**
	 * Null arguments make refreshSummary reload rows and totals from the store.
	 */
	static void updateSummary(OrderListActivity activity, List items, ConsumeTotals totals) {
		activity.refreshSummary(items, totals);
	}

	/**
	 * Fills the popup with the selected row, then shows it only if it is hidden. It aligns to the
	 * right and sits below the row, or above the row when the list has too little room under it.
	 */
	private void showDetailPopup(PopupInfoView popup, View anchorView) {
		if(anchorView != null)
			Log.d("ShowInfoV", "");
		OrderItem selectedItem = orderAdapter.getItemAt(orderAdapter.getSelectedPosition());
		if(popup != null && selectedItem != null){
			popup.bindOrderItem(selectedItem);
			if(!popup.isShowing()){
				try{
					int offsetY = 0;
					int backgroundRes = R.drawable.popup_inline_below;					
					int listviewBottom = listView.getHeight();
					// For example, with the list 600 high, the row bottom at 500 and the popup 150
					// high, the room is 100, which is less than 150. The offset becomes -(150 +
					// row height) and the "above" background is used.
					final int distance = listviewBottom - anchorView.getBottom();
					// Sizes are read from detailPopup, which is the popup every caller passes.
					final int roomNeeded = detailPopup.getMeasuredHeight();
					if(distance < roomNeeded) {
						offsetY = -(roomNeeded + anchorView.getHeight());
						backgroundRes = R.drawable.popup_inline_above;
					}
					
					popup.getContentView().setBackgroundResource(backgroundRes);
					
					// The x offset counts from the anchor's left edge, so the popup ends at the
					// screen's right edge when the row starts at x 0.
					popup.showAsDropDown(anchorView, screenWidth - detailPopup.getMeasuredWidth(), offsetY );
					// Set only when the show succeeds. A thrown IllegalStateException leaves the
					// flag unchanged.
					detailShowing = true;
				}catch(IllegalStateException e){
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}		
	}

	/**
	 * Closes the detail popup and clears detailShowing because the rows may change, then loads
	 * rows and totals for the current list id and language when the arguments are null.
	 */
	private void refreshSummary(List<OrderItem> items, ConsumeTotals totals) {
		if(detailPopup != null)
			dismissPopup(detailPopup, true);
		
		if(items == null)
			items = ConsumeDetailStore.listDetailsByList(AppSettings.getConsumeListId(), AppSettings.curLanguage);

		// If the store also returns null, the adapter keeps its previous rows.
		if(items != null){
			orderAdapter.setItems(items);
			orderAdapter.notifyDataSetChanged();
		}
		
		if(totals == null)
			totals = ConsumeDetailStore.getConsumeTotals(AppSettings.getConsumeListId());
		
		String qtyStr;
		String priceStr;

		// Both totals use two decimals, so 3.5 shows as "3.50". A null total shows as "0.00".
		if(totals != null) {
			qtyStr = String.format("%.2f", totals.getTotalQuantity());
			priceStr = String.format("%.2f", totals.getTotalPrice());
		}
		else {
			qtyStr = "0.00";
			priceStr = "0.00";
		}

		summaryQty.setText(qtyStr);
		summaryPrice.setText(priceStr);
	}
	
	/**
	 * Applies waiterCtrl to the buttons. If the detail popup is showing, it hides it without
	 * clearing detailShowing, switches its mode, and shows it again at the selected row when that
	 * row is on screen.
	 */
	final void refreshButtons() {
		if(!waiterCtrl) {
			moreBtn.setVisibility(View.VISIBLE);
			openBtn.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
			settleBtn.setText(getText(R.string.btn_settle));
			waiterCtrlBtn.setText(getText(R.string.btn_ctrl));
		} else {
			moreBtn.setVisibility(View.GONE);
			openBtn.setVisibility(View.VISIBLE);
			morePanel.setVisibility(View.VISIBLE);
			settleBtn.setText(getText(R.string.btn_rockover));
			// Only the waiter branch sets settleBtn visible. The customer branch leaves its
			// visibility unchanged.
			settleBtn.setVisibility(View.VISIBLE);
			waiterCtrlBtn.setText(getText(R.string.btn_customer));
		}

		if(detailPopup != null) {
			if(detailPopup.isShowing()) {
				dismissPopup(detailPopup, false);
				detailPopup.setManagerMode(waiterCtrl);
				View anchorView = findItemView(listView, orderAdapter.getSelectedPosition());
				if(anchorView != null && detailShowing) 
					showDetailPopup(detailPopup, anchorView);
			}else {
				detailPopup.setManagerMode(waiterCtrl);
			}
		}
		
		findViewById(R.id.order_list_main_status).invalidate();
	}

	// Opens the numeric keyboard to modify the weight or the price of the selected item.
	static void showModifyKeyboard(OrderListActivity activity, boolean modifyWeight) {
		// The selected item may be null and is passed to the callback as it is. The callback also
		// receives the keyboard so it can act on it.
		OrderItem selectedItem = activity.orderAdapter.getSelectedItem();
		NumKeyBoardView keyboard = new NumKeyBoardView(activity);
		if(modifyWeight)
			keyboard.setTitleText(activity.getString(R.string.title_modify_weight));
		else
			keyboard.setTitleText(activity.getString(R.string.title_modify_price));
		keyboard.setResultListener(new QuantityInputCallback(activity, modifyWeight, selectedItem, keyboard));
	}
	
	/**
	 * Makes sure a consume list id exists before anything queries by it, then installs a new
	 * adapter, registers this activity as click and scroll listener, and fills the header and
	 * totals from the store.
	 */
	private void setupAdapter() {
		String listId = AppSettings.getConsumeListId();
		if(listId == null || listId.equals(""))
			AppSettings.setConsumeListId(ConsumeDetailStore.newConsumeListId());
		boolean tmpMode = waiterCtrl;
		orderAdapter = new OrderListAdapter(this);

		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		refreshHeader();
		refreshSummary((List<OrderItem>)null, (ConsumeTotals)null);
	}

	
	/**
	 * Fills the header from AppSettings. A null or empty waiter role or table name shows the
	 * inner_null text, and the table status is hidden when no table is set.
	 */
	final void refreshHeader() {
		if(AppSettings.userRole == null || AppSettings.userRole.equals(""))
			waiterValue.setText(getString(R.string.inner_null));
		else
			waiterValue.setText(AppSettings.userRole);

		if(AppSettings.tableName == null || AppSettings.tableName.equals("")) {
			tableValue.setText(getString(R.string.inner_null));
			tableStatus.setVisibility(View.INVISIBLE);
		} else {
			tableValue.setText(AppSettings.tableName);
			tableStatus.setVisibility(View.VISIBLE);
			if(AppSettings.storeOpen)
				tableStatus.setText(R.string.inner_opened);
			else 
				tableStatus.setText(R.string.inner_unopen);
		}
		
		if(AppSettings.customerMember) {
			vipStatus.setVisibility(View.VISIBLE);
			customerValue.setText(AppSettings.customerCode);
		} else {
			vipStatus.setVisibility(View.INVISIBLE);
			if(AppSettings.customerContact == null || AppSettings.customerContact.equals(""))
				customerValue.setText(getString(R.string.inner_normal));
			else
				customerValue.setText(AppSettings.customerContact);
		}
		
		// getColor returns ARGB, and substring(2) drops the alpha byte, so 0xFFFFCC00 gives
		// "ffcc00". This needs an alpha of at least 0x10 so that %x prints eight digits.
		final int color = getResources().getColor(R.color.text_color_value_yellow);
		String capacityStr = "(" + getString(R.string.lbl_capacity) + 
				"<font color='#" + String.format("%x", color).substring(2) + 
				"'>" + String.valueOf(AppSettings.customerType) + "</font>)";
		capacityValue.setText(Html.fromHtml(capacityStr));
	}

	/**
	 * Created on the first item click and again after a rebuild sets it to null. It uses the
	 * screen size, the current mode and detailClickListener.
	 */
	private void createDetailPopup() {
		LayoutInflater inflater = LayoutInflater.from(OrderListActivity.this);
	    View popupLayout = inflater.inflate(R.layout.order_list_main_item_detail,
				null);
	    detailPopup = new PopupInfoView(popupLayout, screenWidth, screenHeight);
	    detailPopup.setManagerMode(waiterCtrl);
	    detailPopup.setOnClickListeners(detailClickListener);		
	}

	/**
	 * Chooses the message from whether the list has served items and pending items. Only the two
	 * cases with pending items use a type-1 dialog with ReleaseOrderCallback. The others show type
	 * 0 with no listener.
	 */
	static void confirmClear(OrderListActivity activity) {
		boolean hasSubmitted = ConsumeDetailStore.hasServedItems(AppSettings.getConsumeListId());
		boolean hasCandidate = ConsumeDetailStore.hasPendingItems(AppSettings.getConsumeListId());
		ReleaseOrderCallback clearListener = new ReleaseOrderCallback(activity);
		int messageRes;
		DialogMessage message;
		if(hasSubmitted && !hasCandidate) {
			messageRes = R.string.lbl_clear_has_submitted_no_candidate;
			message = new DialogMessage(activity, 0);
		} else if(hasSubmitted && hasCandidate) {
			messageRes = R.string.lbl_clear_has_submitted_has_candidate;
			message = new DialogMessage(activity, 1);
			message.setListener(clearListener);
		} else if(!hasSubmitted && !hasCandidate) {
			messageRes = R.string.lbl_clear_no_submitted_no_candidate;
			message = new DialogMessage(activity, 0);
		} else {
			messageRes = R.string.lbl_clear_no_submitted_has_candidate;
			message = new DialogMessage(activity, 1);
			message.setListener(clearListener);
		}
		message.setContent(activity.getString(messageRes));
		message.show();
	}

	/**
	 * Requires an open table and pending items. If any unpaid row name contains tempPattern, the
	 * waiter's rights are reloaded and submission stops without the temporary-order right.
	 * Otherwise a confirm dialog carries the unpaid list to SubmitOrderCallback.
	 */
	static void confirmSubmit(OrderListActivity activity) {
		boolean hasTemporary = false;
		if(!AppSettings.storeOpen) {
			DialogMessage.showMessage(activity, activity.getString(R.string.lbl_table_not_open));
		} else {
			if(ConsumeDetailStore.hasPendingItems(AppSettings.getConsumeListId())) {
				// The list must be non-null, because its size is read right away.
				List list = ConsumeDetailStore.listUnpaidDetails(AppSettings.getConsumeListId(), AppSettings.curLanguage);
				DialogMessage message = new DialogMessage(activity, 1);
				for(int i = 0; i < list.size(); i++) {
					if(((OrderItem) list.get(i)).getName().contains(AppSettings.tempPattern)) {
						hasTemporary = true;
						break;
					}
				}
				if(hasTemporary) {
					// Temporary items need the waiter's permission
					UserDao.loadRights(AppSettings.userName);
					if(!UserDao.orderTempRight) {
						DialogMessage.showMessage(activity,
								activity.getString(R.string.lbl_hasNoTempPower_submit_confirm));
						return;
					}
					message.setContent(activity.getString(R.string.lbl_hasTemp_submit_confirm));
				} else {
					message.setContent(activity.getString(R.string.lbl_submit_confirm));
				}
				message.setListener(new SubmitOrderCallback(activity, list));
				message.show();
				return;
			}
			DialogMessage.showMessage(activity, activity.getString(R.string.lbl_submit_empty));
		}
	}

	/**
	 * With the table closed, a chosen table opens DialogOpenTable. Without a chosen table, a
	 * confirm dialog with OpenOrderCallback appears. An open table gets only a message.
	 */
	static void openTable(OrderListActivity activity) {
		if(!AppSettings.storeOpen) {
			if(AppSettings.tableId != null && !AppSettings.tableId.equals("")) {
				DialogOpenTable dialog = new DialogOpenTable(activity);
				dialog.setCardInfo(AppSettings.tableId, AppSettings.tableName);
				dialog.setListener(new TableSwitchRequestCallback(activity));
				dialog.show();
			} else {
				DialogMessage message = new DialogMessage(activity, 1);
				message.setContent(activity.getString(R.string.lbl_table_not_open_to_table_not_set));
				message.setListener(new OpenOrderCallback(activity));
				message.show();
			}
		} else {
			DialogMessage.showMessage(activity, activity.getString(R.string.lbl_table_already_open));
		}
	}

	/**
	 * The three branches together cover every state. Waiter mode with the table open confirms
	 * SettleOrderTask2 through TaskStartCallback, customer mode confirms SettleOrderTask through
	 * AsyncTaskStarter, and a closed table shows the not-open text for the current mode.
	 */
	static void settleTable(OrderListActivity activity) {
		if(activity.waiterCtrl && AppSettings.storeOpen) {
			SettleOrderTask2 settleAction = new SettleOrderTask2(activity);
			DialogMessage message = new DialogMessage(activity, 1);
			message.setContent(activity.getString(R.string.lbl_table_settle_confirm));
			message.setListener(new TaskStartCallback(activity, settleAction));
			message.show();
		} else if(!activity.waiterCtrl && AppSettings.storeOpen) {
			SettleOrderTask settleAction = new SettleOrderTask(activity);
			DialogMessage message = new DialogMessage(activity, 1);
			message.setContent(activity.getString(R.string.lbl_table_settle_confirm_customer));
			message.setListener(new AsyncTaskStarter(activity, settleAction));
			message.show();
		} else if(!AppSettings.storeOpen) {
			DialogMessage message = new DialogMessage(activity, 0);
			message.setContent(activity.waiterCtrl
					? activity.getString(R.string.lbl_table_not_open_to_settle)
					: activity.getString(R.string.lbl_table_not_open_to_settle_customer));
			message.show();
		}
	}

	/**
	 * Exclusive mode follows licence bit 2. With no user signed in, the waiter dialog opens first
	 * and receives the table dialog, so the switch continues after sign-in.
	 */
	static void switchTable(OrderListActivity activity) {
		DialogSwitchTable dialog = new DialogSwitchTable(activity, AppSettings.tableName);
		if(!AppSettings.isLicenseBitSet(2))
			dialog.setExclusive(false);
		else
			dialog.setExclusive(true);
		dialog.setListener(new TableSwitchCallback(activity, dialog));
		if(TextUtils.isEmpty(AppSettings.userName)) {
			// No waiter signed in yet: ask for one first
			DialogSwitchWaiter waiterDialog = new DialogSwitchWaiter(activity);
			waiterDialog.setListener(new TableSwitchResultCallback(activity, dialog));
			waiterDialog.show();
		} else {
			String tableId = AppSettings.tableId;
			int customerCount = AppSettings.customerType;
			dialog.setCurrentTable(tableId, AppSettings.storeOpen);
			dialog.show();
		}
	}

	/**
	 * Closes the detail popup and clears detailShowing before the dialog opens over it.
	 */
	static void giftGoods(OrderListActivity activity) {
		activity.dismissPopup(activity.detailPopup, true);
		OrderItem selectedItem = activity.orderAdapter.getSelectedItem();
		DialogGiftGoods dialog = new DialogGiftGoods(activity);
		dialog.setSelectedConsume(selectedItem);
		dialog.setListener(new GiftGoodsCallback(activity, selectedItem, dialog));
		dialog.show();
	}

	/**
	 * Uses the same PreconsumeQueryRetryCallback as the apiVersion-3 branch of managePreconsume.
	 */
	static void confirmOrderDownload(OrderListActivity activity) {
		DialogMessage message = new DialogMessage(activity, 1);
		message.setContent(activity.getString(R.string.tips_order_outline));
		message.setListener(new PreconsumeQueryRetryCallback(activity));
		message.show();
	}

	// Unsubmitted items are deleted after confirmation, submitted ones go through the cancel dialog.
	static void deleteSelectedItem(OrderListActivity activity) {
		activity.dismissPopup(activity.detailPopup, true);
		OrderItem selectedItem = activity.orderAdapter.getSelectedItem();
		// The selected item must be non-null, because its status is read right away. Status 0
		// takes the plain delete confirmation, with the name between ideographic spaces.
		if(selectedItem.getSubmitStatus() == 0) {
			DialogMessage message = new DialogMessage(activity, 1);
			message.setContent(activity.getString(R.string.tips_order_delete) + "\u3000" + selectedItem.getName()
					+ "\u3000?");
			message.setListener(new CancelConfirmListener(activity, selectedItem));
			message.show();
		} else {
			DialogCancelGoods dialog = new DialogCancelGoods(activity);
			dialog.setGoods(selectedItem);
			dialog.setCallback(new CancelGoodsListener(activity, dialog));
			dialog.show();
		}
	}

	/**
	 * Does nothing when no row is selected.
	 */
	static void editTemporaryItem(OrderListActivity activity) {
		OrderItem selectedItem = activity.orderAdapter.getSelectedItem();
		if(selectedItem != null) {
			DialogTemporary dialog = new DialogTemporary(activity, selectedItem.getName(), selectedItem.getPrice());
			dialog.setListener(new TemporaryOrderCallback(activity, selectedItem));
			dialog.show();
		}
	}

	/**
	 * A member is shown by customer code and any other customer by contact. Both pass
	 * customerType.
	 */
	static void setupCustomer(OrderListActivity activity) {
		DialogCustomer dialog = new DialogCustomer(activity);
		if(AppSettings.customerMember)
			dialog.setCustomer(true, AppSettings.customerCode, AppSettings.customerType);
		else
			dialog.setCustomer(false, AppSettings.customerContact, AppSettings.customerType);
		dialog.setCallback(new SubmitLauncherCallback(activity));
		dialog.show();
	}

	/**
	 * apiVersion 3 always offers query only, through the retry callback. Other versions offer
	 * query only for an open table, and create plus query (type 2, three buttons) for a closed
	 * one.
	 */
	static void managePreconsume(OrderListActivity activity) {
		if(AppSettings.apiVersion != 3) {
			if(AppSettings.storeOpen) {
				DialogMessage message = new DialogMessage(activity, 1);
				message.setTitleText(activity.getString(R.string.title_preconsume_list_manage));
				message.setButtonTexts(activity.getString(R.string.title_preconsume_list_query),
						activity.getString(R.string.btn_cancel));
				message.setListener(new PreconsumeQueryLauncher(activity));
				message.show();
			} else {
				DialogMessage message = new DialogMessage(activity, 2);
				message.setTitleText(activity.getString(R.string.title_preconsume_list_manage));
				message.setButtonTexts(activity.getString(R.string.title_preconsume_list_create),
						activity.getString(R.string.title_preconsume_list_query),
						activity.getString(R.string.btn_cancel));
				message.setListener(new PreconsumeCreateCallback(activity));
				message.show();
			}
		} else {
			DialogMessage message = new DialogMessage(activity, 1);
			message.setTitleText(activity.getString(R.string.title_preconsume_list_manage));
			message.setButtonTexts(activity.getString(R.string.title_preconsume_list_query),
					activity.getString(R.string.btn_cancel));
			message.setListener(new PreconsumeQueryRetryCallback(activity));
			message.show();
		}
	}

	/**
	 * Request 0 with result 2 updates the waiter and table after a settings change. Result 3
	 * rebuilds the whole screen. Request 10 refreshes unless it returns 12, and request 50 always
	 * refreshes. Every request then re-applies the preconsume and private button visibility.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			switch(resultCode){
			case 2: 
				this.resultCode = 33;
				ConsumeDetailStore.resetCounters();
				
				// userName must be non-null for equals. An empty name shows inner_null, and any
				// other name shows the role.
				String text = AppSettings.userName.equals("") ? getString(R.string.inner_null) : AppSettings.userRole;
				waiterValue.setText(text);
				
				if(AppSettings.tableName == null || AppSettings.tableName.equals("")) {
					tableValue.setText(getString(R.string.inner_null));
					tableStatus.setVisibility(View.INVISIBLE);
				} else {
					tableValue.setText(AppSettings.tableName);
					tableStatus.setVisibility(View.VISIBLE);
					if(AppSettings.storeOpen)
						tableStatus.setText(R.string.inner_opened);
					else 
						tableStatus.setText(R.string.inner_unopen);
				}
				// Without a signed-in user, the screen falls back to customer mode.
				if(TextUtils.isEmpty(AppSettings.userName)) {
					waiterCtrl = false;
					refreshButtons();
				}
				
				if(DatabaseSetup.consumeDetailsRemoved)
				{
					setupAdapter();
					// Both popups are dropped after the adapter is replaced, so the next menu tap
					// or row tap builds them again. The store flag is cleared so a later result
					// does not rebuild again.
					morePopup = null;
					detailPopup = null;
					DatabaseSetup.consumeDetailsRemoved = false;
				}
				break;
			case 3:
				this.resultCode = 3;
				ConsumeDetailStore.resetCounters();
				
				// setContentView runs again inside initViews, so the adapter and both popups must
				// be rebuilt for the new views.
				initViews();
				setupAdapter();
				morePopup = null;
				detailPopup = null;
				break;
			default:
				break;
			}
		}
		else if(requestCode == 10) {
			if(resultCode != 12) {
				if(orderAdapter != null)
				{
					if(resultCode == 13) {
						// Result 13 moves the selection back to row 0 before the refresh.
						if(orderAdapter.getSelectedPosition()>0)
							orderAdapter.setSelectedPosition(0);
					}
					refreshSummary((List<OrderItem>)null, (ConsumeTotals)null);
				}
			}
		}else if(requestCode == 50) {
			refreshSummary((List<OrderItem>)null, (ConsumeTotals)null);
		}
		// Runs for every request code, so changes in rights made in a child screen show on return.
		if(AppSettings.isLicenseBitSet(11) && AppSettings.enableBook
				&& UserDao.bkWaiterRight){
			preconsumeBtn.setVisibility(View.VISIBLE);
			preconsumeBtn.setOnClickListener(menuClickListener);
		} else {
			preconsumeBtn.setVisibility(View.GONE);
		}
		if(AppSettings.isLicenseBitSet(9) && AppSettings.enablePrivateKitchen
				&& UserDao.scWaiterRight){
			privateBtn.setVisibility(View.VISIBLE);
			privateBtn.setOnClickListener(menuClickListener);
		} else {
			privateBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Hands back 31 unless onActivityResult changed it.
		setResult(resultCode);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		AppSettings.applyLanguage(this.getApplicationContext());
		
		Intent intent = getIntent();
		// A missing extra means customer mode.
		waiterCtrl = intent.getBooleanExtra("waiterCtrl", false);
		
		// initViews has to come first, because setupAdapter uses listView and the header views it
		// finds.
		initViews();
		setupAdapter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the monitor loop started in initViews.
		signalMonitor.stop();
	
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		if(orderAdapter.getSelectedPosition() != position)
		{
			orderAdapter.setSelectedPosition(position);
			orderAdapter.notifyDataSetChanged();
			
			// Dismissing with false leaves detailShowing as it is. showDetailPopup then sets it
			// true.
			if(detailPopup != null)
				dismissPopup(detailPopup, false);
			else 
				createDetailPopup();
			
			showDetailPopup(detailPopup, view);
		}
		else if(!detailShowing){
			if(detailPopup == null)
				createDetailPopup();
			
			showDetailPopup(detailPopup, view);
		}
		else {
			dismissPopup(detailPopup, true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Stored for onScrollStateChanged, which reads them once scrolling stops.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		final int currentState = this.scrollState;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		final int firstVisible = view.getFirstVisiblePosition();
		
		switch(scrollState)
		{
		case SCROLL_STATE_IDLE:
			final int firstDetail = this.firstVisibleItem;
			final int visibleCount = this.visibleItemCount;
			
			// Re-show the detail popup if the selected row is still on screen
			if(orderAdapter.getSelectedPosition() >= firstDetail 
					&& orderAdapter.getSelectedPosition() < firstDetail + visibleCount)
			{
				final View anchorView = 
					findItemView(listView, orderAdapter.getSelectedPosition());
				
				// Up to 10 px of the row may be cut off at the top or bottom. A row more clipped
				// than that leaves the popup hidden.
				if(anchorView!=null 
						&& anchorView.getTop() > -10 
						&& anchorView.getBottom() - 10 < view.getHeight() 
						&& detailShowing)
					showDetailPopup(detailPopup, anchorView);
			}
			else {
				// dismissPopup accepts a null popup, so this is harmless before any row has been
				// clicked.
				dismissPopup(detailPopup, false);
			}
			break;
		case SCROLL_STATE_FLING:
		case SCROLL_STATE_TOUCH_SCROLL:
		default:
			dismissPopup(detailPopup, false);
			break;
		
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(detailPopup != null && detailPopup.isShowing()){
			dismissPopup(detailPopup, true);
		}
	}
	
	/**
	 * Field initializers run before onCreate, so initViews can read these even though they are
	 * declared below it.
	 */
	private View.OnClickListener mainClickListener = new OrderListClickListener2(this);
	private View.OnClickListener detailClickListener = new OrderItemClickListener(this);
}

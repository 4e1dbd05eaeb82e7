/*
 * Shared setup and helpers for the order-list tests. Before each test, PosServer and PrinterServer
 * start, the process state is reset and mode 2 is set. The three consume tables are then emptied,
 * data is imported from the server, table and customer state are cleared, and user 001 is logged
 * in with its rights. Both servers stop after each test. Tests call open() to build
 * OrderListActivity, then use the helpers to press views, read dialogs, reach private server
 * fields by reflection and wait for background work. Several helpers take ShadowDialog's latest
 * dialog, so they expect the dialog they need to be the last one shown.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.stubs.PrinterServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.widget.DialogMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The order list as the menu opens it: stand-ins running, the data imported from the POS stand-in as the update screen
 * does, the mode set after start-up, waiter 001 logged in, then the screen built from MainActivity's intent.
 */
abstract class OrderListTestBase extends ScreenTestBase {
	/**
	 * Subclasses read this server's private maps through field().
	 */
	protected PosServer pos;
	private PrinterServer printer;
	/**
	 * Set by open(); helpers that use it fail if open() has not been called.
	 */
	protected OrderListActivity activity;

	@Before
	public void startStandIns() throws Exception {
		pos = new PosServer();
		printer = new PrinterServer();
		// The servers start before freshProcess and importFromServer, because the import reads
		// from the POS server.
		pos.start();
		printer.start();
		freshProcess();
		mode(2);
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		// Rows left by an earlier test are removed so that ConsumeDetail counts start from zero.
		for (String table : new String[] {"ConsumeList", "ConsumeDetail", "ConsumePackageDetail"}) {
			db.delete(table, null, null);
		}
		importFromServer();
		// Tests start with no table, the store closed and four customers; openTable later turns
		// storeOpen true.
		AppSettings.setTable("", "", "");
		AppSettings.storeOpen = false;
		AppSettings.setCustomer(4, "", "");
		AppSettings.customerMember = false;
		AppSettings.setUser("001", "张三", "001");
		UserDao.loadRights("001");
		// The menu screen's licence check leaves the demo components when no key is installed.
		AppSettings.setLicenseBytes(KDevice.getDemoComponents());
	}

	@After
	public void stopStandIns() {
		pos.stop();
		printer.stop();
	}

	/** Opens the order list with MainActivity.openOrderList's intent (waiter control on). */
	protected OrderListActivity open() {
		Intent intent = new Intent().putExtra("waiterCtrl", true);
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, intent).create();
		// Robolectric's SystemClock.sleep returns at once, so the monitor's 5 s loop would flood the main looper.
		c.get().signalMonitor.stop();
		activity = c.start().postCreate(null).resume().visible().get();
		return activity;
	}

	/** Opens table tableId with the Open button and its people dialog, as a waiter does. */
	protected void openTable(String tableId, String name) {
		// The table is set with the current consume list id, and the people dialog is confirmed
		// without changes.
		AppSettings.setTable(tableId, name, AppSettings.consumeListId);
		activity.refreshHeader();
		click(R.id.order_list_main_open_btn);
		Dialog people = ShadowDialog.getLatestDialog();
		people.findViewById(R.id.btn_confirm).performClick();
		// storeOpen turning true means the open call has finished; settle then lets the screen
		// refresh.
		waitFor(() -> AppSettings.storeOpen);
		settle();
	}

	/** Adds a dish to the current list the way the menu's quick order does. */
	protected void order(String goods, int qty) {
		// One call per portion, so qty 2 adds two separate rows.
		for (int i = 0; i < qty; i++) {
			ConsumeDetailStore.addGoodsByCode(goods, AppSettings.curLanguage);
		}
	}

	/** Submits under customer control: the waiter login that follows the confirm is answered by 001. */
	protected void submitAfterWaiterLogin() {
		click(R.id.order_list_main_submit_btn);
		confirm();
		Dialog login = ShadowDialog.getLatestDialog();
		((TextView) login.findViewById(R.id.edittext_code)).setText("001");
		((TextView) login.findViewById(R.id.edittext_pwd)).setText("123");
		clickIn(login, R.id.btn_ok);
		settle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		// idle() runs the work posted to the main looper before the next step or assertion.
		idle();
	}

	protected static void clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Confirms the message dialog shown last. */
	protected static void confirm() {
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_ok);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected ListView list() {
		return activity.findViewById(R.id.order_list_main_listview);
	}

	/** Taps row pos of the order list, which opens its popup, then one of the popup's buttons. */
	protected void rowAction(int pos, int button) {
		ListView list = list();
		// Picking the row opens its popup, and the button is looked up in activity.detailPopup's
		// content view, so that popup must be showing.
		pick(list, pos);
		activity.detailPopup.getContentView().findViewById(button).performClick();
		idle();
	}

	/** The text of the message dialog shown last, or null. */
	protected static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// It also returns null when the latest dialog is a message that has already been
		// dismissed, so an old message is not read again.
		return d instanceof DialogMessage && d.isShowing() ? ((TextView) d.findViewById(R.id.message_content)).getText().toString() : null;
	}

	protected String str(int res) {
		return activity.getString(res);
	}

	/** A private field of the stand-in (its tables, bills, groups, bookings, calls). */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// Only fields declared on owner's own class are found, not inherited ones; a wrong
			// name becomes an IllegalStateException, and a wrong T fails only where the result is
			// used.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The open bill of a stand-in table. */
	protected Object bill(String tableId) {
		// Two lookups: the table's bill id from the tables map, then that bill in the bills map.
		Object table = ((Map<String, ?>) field(pos, "tables")).get(tableId);
		return ((Map<String, ?>) field(pos, "bills")).get((String) field(table, "bill"));
	}

	/** Lets running AsyncTasks finish. */
	protected static void settle() {
		// Thirty rounds of idle plus a 20 ms sleep give background threads about 0.6 s to post
		// results, and the last idle runs whatever they posted at the end.
		for (int i = 0; i < 30; i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		idle();
	}

	/** Waits out OnClickThresholdListener's one-second guard before the same button is pressed again. */
	protected static void sleep() {
		try {
			// 1100 ms is just over the one-second guard.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.symetro.emenu.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.GoodsSizeDao;
import com.symetro.emenu.dao.GoodsTypeDao;
import com.symetro.emenu.dao.LookupRepository;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.dao.PreConsumeDao;
import com.symetro.emenu.dao.SupplyPeriodQuery;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.stubs.PrinterServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.widget.DialogMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The order list as the menu opens it: stand-ins running, the data imported from the POS stand-in as the update screen
 * does, the mode set after start-up, waiter 001 logged in, then the screen built from MainActivity's intent.
 */
abstract class OrderListTestBase {
	private static final String[] TABLES = {"AllSingleRemark", "DonateReason", "Goods", "GoodsCancelReason", "GoodsDepartment",
			"GoodsMethodDetail", "GoodsMethodList", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsPeriodCategory",
			"GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsSizeType", "GoodsSpecialPrice",
			"GoodsSpecialPricePeriod", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "KeyFloor", "KeyInfo", "KeyType",
			"Member", "MemberCard", "PowerList", "RestaurantIntroduction", "TopList", "TranslateDetail", "TranslateList", "UserInfo",
			"UserPower"};

	protected PosServer pos;
	private PrinterServer printer;
	protected OrderListActivity activity;

	@Before
	public void startStandIns() throws Exception {
		pos = new PosServer();
		printer = new PrinterServer();
		pos.start();
		printer.start();
		freshProcess();
		mode(2);
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String table : TABLES) {
			List<?> rows = AppSettings.serviceClient.listTables(table, "1");
			db.execSQL("delete from " + table);
			for (Object sql : rows) {
				db.execSQL((String) sql);
			}
		}
		for (String table : new String[] {"ConsumeList", "ConsumeDetail", "ConsumePackageDetail"}) {
			db.delete(table, null, null);
		}
		DatabaseSetup.mode = 4;
		new DatabaseSetup(AppSettings.appContext).importData();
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

	/** A new process: the database helpers cached in static fields are dropped and the settings read again. */
	private static void freshProcess() throws IllegalAccessException {
		AppSettings.databaseHelper = null;
		AppSettings.preferences = null;
		Class<?>[] daos = {BillDao.class, ConsumeDetailStore.class, DemandDao.class, GoodsSizeDao.class, GoodsTypeDao.class,
				LookupRepository.class, PackageDao.class, PreConsumeDao.class, SupplyPeriodQuery.class, TableDao.class, UserDao.class};
		for (Class<?> c : daos) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == DatabaseHelper.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		AppSettings.init(RuntimeEnvironment.getApplication());
		AppSettings.loadSettings();
	}

	/** Sets the server mode as the settings screen leaves it, behind the licence check. */
	protected static void mode(int apiVersion) {
		AppSettings.apiVersion = apiVersion;
		AppSettings.serverIp = "127.0.0.1";
		AppSettings.printerIp = "127.0.0.1";
		AppSettings.createService();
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
		AppSettings.setTable(tableId, name, AppSettings.consumeListId);
		activity.refreshHeader();
		click(R.id.order_list_main_open_btn);
		Dialog people = ShadowDialog.getLatestDialog();
		people.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> AppSettings.storeOpen);
		settle();
	}

	/** Adds a dish to the current list the way the menu's quick order does. */
	protected void order(String goods, int qty) {
		for (int i = 0; i < qty; i++) {
			ConsumeDetailStore.addGoodsByCode(goods, AppSettings.curLanguage);
		}
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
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
		pick(list, pos);
		activity.detailPopup.getContentView().findViewById(button).performClick();
		idle();
	}

	protected static void pick(AdapterView<?> list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		idle();
	}

	/** The text of the message dialog shown last, or null. */
	protected static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof DialogMessage && d.isShowing() ? ((TextView) d.findViewById(R.id.message_content)).getText().toString() : null;
	}

	protected String str(int res) {
		return activity.getString(res);
	}

	/** A single value from the app database. */
	protected static String query(String sql, String... args) {
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** A private field of the stand-in (its tables, bills, groups, bookings, calls). */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The open bill of a stand-in table. */
	protected Object bill(String tableId) {
		Object table = ((Map<String, ?>) field(pos, "tables")).get(tableId);
		return ((Map<String, ?>) field(pos, "bills")).get((String) field(table, "bill"));
	}

	protected static void waitFor(BooleanSupplier cond) {
		for (int i = 0; i < 500; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Lets running AsyncTasks finish. */
	protected static void settle() {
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
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

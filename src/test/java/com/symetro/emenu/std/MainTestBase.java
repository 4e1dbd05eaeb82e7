package com.symetro.emenu.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The menu as the app joins it: MyApplication has started, the test sets mode 2 behind the licence check, the
 * data tables are downloaded from the POS stand-in and imported, then MainActivity is built with its plain intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class MainTestBase {
	private static final String[] TABLES = {"AllSingleRemark", "DonateReason", "Goods", "GoodsCancelReason", "GoodsDepartment",
			"GoodsMethodDetail", "GoodsMethodList", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsPeriodCategory",
			"GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsSizeType", "GoodsSpecialPrice",
			"GoodsSpecialPricePeriod", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "KeyFloor", "KeyInfo", "KeyType",
			"Member", "MemberCard", "PowerList", "RestaurantIntroduction", "TopList", "TranslateDetail", "TranslateList", "UserInfo",
			"UserPower"};

	protected PosServer pos;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		pos = new PosServer();
		pos.start();
		freshProcess();
		AppSettings.apiVersion = 2;
		AppSettings.serverIp = "127.0.0.1";
		AppSettings.printerIp = "127.0.0.1";
		AppSettings.cloudUrl = "http://127.0.0.1:1/apps/emenu/api/";
		AppSettings.createService();
		AppSettings.consumeListId = "L900";
		AppSettings.tableId = "";
		AppSettings.tableName = "";
		AppSettings.storeOpen = false;
		AppSettings.setBrowseModel(1);
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String table : TABLES) {
			List rows = AppSettings.serviceClient.listTables(table, "1");
			db.execSQL("delete from " + table);
			for (Object sql : rows) {
				db.execSQL((String) sql);
			}
		}
		DatabaseSetup.mode = 4;
		if (!new DatabaseSetup(AppSettings.appContext).importData()) {
			throw new AssertionError("import failed");
		}
	}

	@After
	public void stopPos() {
		pos.stop();
	}

	/** A new process: the helpers cached in static fields are dropped and the app's settings read again. */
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

	/** Builds the menu with its plain intent and waits for its goods to load. */
	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
				.setup().get();
		waitFor(() -> main.goodsAdapter != null && !main.waitingDialog.isShowing());
		// a device's window gives the first focusable view, the search box, the focus (Robolectric's
		// getCurrentFocus answers only what the shadow was told)
		main.searchInput.requestFocus();
		shadowOf(main).setCurrentFocus(main.searchInput);
		return main;
	}

	/** Runs the main looper until cond holds, letting AsyncTasks finish in the background. */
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

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final java.util.Map<Integer, Long> LAST_TAPS = new java.util.HashMap<>();

	/** A tap, a while after the last one on the same button (the app ignores a repeat within a second of wall time). */
	protected static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long wait = LAST_TAPS.getOrDefault(v.getId(), 0L) + 1100 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		LAST_TAPS.put(v.getId(), System.currentTimeMillis());
		v.performClick();
		idle();
	}

	protected static void pick(AdapterView<?> list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The showing dialog of a type, or null. */
	protected static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	/** Position of a dish in the menu's goods list. */
	protected int position(String code) {
		for (int i = 0; i < main.goodsList.size(); i++) {
			if (code.equals(((GoodsItem2) main.goodsList.get(i)).getId())) {
				return i;
			}
		}
		throw new AssertionError(code);
	}

	/** The row the menu shows for a dish, in list mode. */
	protected View row(String code) {
		return main.goodsAdapter.getView(position(code), null, main.goodsListView);
	}

	/** Opens a dish's detail from its row's detail button and builds the screen from the intent the menu sent. */
	protected GoodsDetailActivity openDetail(String code) {
		click(row(code).findViewById(R.id.item_goods_list_detail));
		return Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The value of the first column of the first row the query gives, or null. */
	protected static String query(String sql, String... args) {
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}

/*
 * Gives screen tests a reset of the app's static state, a data import that follows the update
 * screen, a server-mode switch and helpers that drive the Robolectric main looper, pick list rows
 * and read texts. A test normally calls freshProcess first, so AppSettings and the DAOs start from
 * cleared statics. It then calls mode to set an API version and build the service client, and then
 * importFromServer, which needs both the database helper and that service client. waitFor and pick
 * rely on idle to run main-thread work that has been posted, and query reads single values back
 * from the same database.
 */
package com.symetro.emenu.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the screen tests share: a fresh process, the POS stand-in's tables imported, the server mode, and the main looper. */
abstract class ScreenTestBase {
	/**
	 * Tables pulled from the server, in this order; each is emptied and refilled from the SQL
	 * statements the server returns before DatabaseSetup runs its import.
	 */
	private static final String[] TABLES = {"AllSingleRemark", "DonateReason", "Goods", "GoodsCancelReason", "GoodsDepartment",
			"GoodsMethodDetail", "GoodsMethodList", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsPeriodCategory",
			"GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsSizeType", "GoodsSpecialPrice",
			"GoodsSpecialPricePeriod", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "KeyFloor", "KeyInfo", "KeyType",
			"Member", "MemberCard", "PowerList", "RestaurantIntroduction", "TopList", "TranslateDetail", "TranslateList", "UserInfo",
			"UserPower"};

	/** A new process: the helpers cached in static fields are dropped and the app's settings read again. */
	static void freshProcess() throws IllegalAccessException {
		AppSettings.databaseHelper = null;
		AppSettings.preferences = null;
		// Every static DatabaseHelper field in these DAO classes is cleared by reflection,
		// whatever its name, so none keeps a handle from an earlier test; passing null as the
		// target works only for static fields.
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
		// Init and loadSettings run only after the static fields are nulled, so whatever they set
		// up starts from the cleared state.
		AppSettings.init(RuntimeEnvironment.getApplication());
		AppSettings.loadSettings();
	}

	/** Downloads the data tables from the server and imports them, as the update screen does. */
	static void importFromServer() {
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String table : TABLES) {
			// Every table is requested with the same second argument, "1"; each returned row is
			// executed as a SQL statement, so a row that is not a String throws
			// ClassCastException.
			List<?> rows = AppSettings.serviceClient.listTables(table, "1");
			// Deleting first keeps a repeated import from duplicating rows.
			db.execSQL("delete from " + table);
			for (Object sql : rows) {
				db.execSQL((String) sql);
			}
		}
		// The static mode is set to 4 before importData; a false return fails the test at once
		// rather than letting later assertions read half-imported data.
		DatabaseSetup.mode = 4;
		if (!new DatabaseSetup(AppSettings.appContext).importData()) {
			throw new AssertionError("import failed");
		}
	}

	/** Sets the server mode as the settings screen leaves it, behind the licence check. */
	protected static void mode(int apiVersion) {
		AppSettings.apiVersion = apiVersion;
		AppSettings.serverIp = "127.0.0.1";
		AppSettings.printerIp = "127.0.0.1";
		AppSettings.createService();
	}

	/** Runs the main looper until cond holds, letting AsyncTasks finish in the background. */
	protected static void waitFor(BooleanSupplier cond) {
		// Polls up to 1000 times with a 10 ms sleep, so a condition gets roughly ten seconds plus
		// looper time before the timeout; each check comes after idle, so work a background task
		// posts back is run before the condition is tested.
		for (int i = 0; i < 1000; i++) {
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

	protected static void pick(AdapterView<?> list, int pos) {
		// The row view comes from the adapter itself with no convertView, so the click works even
		// if the list has not laid out that row.
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The value of the first column of the first row the query gives, or null. */
	protected static String query(String sql, String... args) {
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(sql, args)) {
			// An empty result gives null rather than throwing; try-with-resources closes the
			// cursor either way.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}

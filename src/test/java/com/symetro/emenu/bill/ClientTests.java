/*
 * Shared set-up for the client tests. client resets static app state and database helpers, then
 * builds the client for a mode through AppSettings.createService. importTables fills the local
 * database from a client's downloads and imports it. The rest are small helpers: order lines, a
 * one-shot socket server and a polling wait.
 */
package com.symetro.emenu.bill;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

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
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared set-up for the client tests: app state as MyApplication leaves it, order lines, imports. */
public final class ClientTests {
	/**
	 * Used as server IP, printer IP and the bind address of replyOnce.
	 */
	static final String HOST = "127.0.0.1";
	/** The data tables of the stand-ins' data set. */
	private static final String[] TABLES = {"AllSingleRemark", "DonateReason", "Goods", "GoodsCancelReason", "GoodsDepartment",
			"GoodsMethodDetail", "GoodsMethodList", "GoodsPackageAlternative", "GoodsPackageGroup", "GoodsPeriodCategory",
			"GoodsPeriodDetail", "GoodsPrice", "GoodsPriceType", "GoodsRequirementList", "GoodsSizeType", "GoodsSpecialPrice",
			"GoodsSpecialPricePeriod", "GoodsTasteDetail", "GoodsTasteList", "GoodsType", "GoodsUnit", "KeyFloor", "KeyInfo", "KeyType",
			"Member", "MemberCard", "PowerList", "RestaurantIntroduction", "TopList", "TranslateDetail", "TranslateList", "UserInfo",
			"UserPower"};

	private ClientTests() {
	}

	/** Sets the app state up as MyApplication.onCreate does, then builds the client of the mode. */
	static OrderRepository client(int mode, String cloudUrl) {
		Application app = RuntimeEnvironment.getApplication();
		// Runs before init, so init and the DAOs build new helpers for this test's Application
		// instead of reusing an earlier one.
		freshProcess();
		AppSettings.appContext = app;
		AppSettings.init(app);
		AppSettings.loadSettings();
		// Mode, IPs and cloud URL are set after loadSettings, so whatever it loaded is overridden
		// before createService reads them.
		AppSettings.apiVersion = mode;
		AppSettings.serverIp = HOST;
		AppSettings.cloudUrl = cloudUrl;
		AppSettings.printerIp = HOST;
		AppSettings.createService();
		return AppSettings.serviceClient;
	}

	/** Drops the database helpers cached in static fields, as a new process would, so each test uses its own app. */
	private static void freshProcess() {
		AppSettings.databaseHelper = null;
		AppSettings.preferences = null;
		Class<?>[] daos = {BillDao.class, ConsumeDetailStore.class, DemandDao.class, GoodsSizeDao.class, GoodsTypeDao.class,
				LookupRepository.class, PackageDao.class, PreConsumeDao.class, SupplyPeriodQuery.class, TableDao.class, UserDao.class};
		try {
			for (Class<?> c : daos) {
				// Every declared field of type DatabaseHelper in each listed class is nulled.
				// f.set(null, null) writes the static field.
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == DatabaseHelper.class) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static int freePort() throws IOException {
		// Binding port 0 lets the system pick a free port. The socket is closed before the number
		// is returned, so the port is only likely to stay free.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** An order line not yet sent (send state 0) with no options. */
	public static OrderItem item(String goods, String name, float qty, double price) {
		OrderItem o = new OrderItem();
		o.setGoodsCode(goods);
		o.setGoodsName(name);
		o.setQuantity(qty);
		o.setPrice(price);
		// Options and extra requirement are set to empty strings, so the line has no options.
		o.setOptionCodes("");
		o.setExtraRequire("");
		return o;
	}

	/** Downloads every data table as S3 does and imports them all (DatabaseSetup mode 4). */
	static void importTables(OrderRepository client) {
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String table : TABLES) {
			// Each table comes back as a list of SQL statements. They replace the table's rows
			// only after the old rows are deleted. A missing download fails with getConnection's
			// value as the message.
			List rows = client.listTables(table, "1");
			if (rows == null || rows.isEmpty()) {
				throw new AssertionError(table + " not downloaded: " + client.getConnection());
			}
			db.execSQL("delete from " + table);
			for (Object sql : rows) {
				db.execSQL((String) sql);
			}
		}
		// DatabaseSetup.mode is static, so it is set before the import object is built.
		DatabaseSetup.mode = 4;
		if (!new DatabaseSetup(AppSettings.appContext).importData()) {
			throw new AssertionError("import failed");
		}
	}

	/** A one-shot server on the POS port that answers every request with the given text and closes. */
	static ServerSocket replyOnce(String reply) throws IOException {
		// Binds port 1502 on HOST with backlog 50; the caller must stop PosServer first and close
		// the returned socket.
		ServerSocket server = new ServerSocket(1502, 50, java.net.InetAddress.getByName(HOST));
		Thread t = new Thread(() -> {
			try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
				// Reads one request of up to 4096 bytes, writes the reply and closes the
				// connection. An IOException, such as the server being closed before any
				// connection, just ends the thread.
				s.getInputStream().read(new byte[4096]);
				out.write(reply.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// closed
			}
		});
		// Daemon, so a thread still waiting in accept does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return server;
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 50 checks, 100 ms apart, about five seconds. The condition is checked once more
		// after the loop, so a result that arrives during the last sleep still counts.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	static List<OrderItem> items(OrderItem... items) {
		// Copied into an ArrayList so callers get a list they can change in size.
		return new ArrayList<>(Arrays.asList(items));
	}
}

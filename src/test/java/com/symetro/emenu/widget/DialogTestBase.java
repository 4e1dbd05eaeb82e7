/*
 * Gives each dialog test fresh app state and order tables, plus helpers that act as a user would
 * and read back the results. setUpApp runs before every test. It initialises AppSettings only
 * while appContext is null, resets the API version and the current bill, empties the consume
 * tables, re-imports the sample rows and builds a plain Activity to host dialogs. Every argument
 * array passed to callback is appended to updates, so a test inspects updates.get(0) after a tap.
 * Tests that reach the server call usePos first, and stopPos shuts that server after each test;
 * helpers idle the main looper so posted listener work has run before assertions.
 */
package com.symetro.emenu.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.bill.DatabaseSetupTest;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * App state as MyApplication.onCreate sets it, the sample rows imported as DaoTest does, an activity to open dialogs
 * on, and a Callback that records what reaches it.
 */
public abstract class DialogTestBase {

	protected Activity activity;
	/**
	 * Each element is one onUpdate argument array, in arrival order. JUnit builds a new instance
	 * per test, so the list starts empty in every test.
	 */
	protected final List<Object[]> updates = new ArrayList<>();
	protected final Callback callback = new Callback() {
		@Override
		public void onUpdate(Object... args) {
			updates.add(args);
		}

		@Override
		public void onDone() {
		}
	};

	protected PosServer pos;

	@Before
	public void setUpApp() {
		// AppSettings fields are static, so init and loadSettings run only while no context is
		// set, while the values below are reset for every test.
		if (AppSettings.appContext == null) {
			AppSettings.appContext = RuntimeEnvironment.getApplication();
			AppSettings.init(AppSettings.appContext);
			AppSettings.loadSettings();
		}
		// apiVersion goes back to 0 before createService, so a service that an earlier usePos
		// pointed at the server is replaced.
		AppSettings.apiVersion = 0;
		AppSettings.createService();
		AppSettings.consumeListId = "";
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		// Order rows left by an earlier test would otherwise show up in the adapter counts and
		// group_concat checks of later tests.
		for (String table : new String[] {"ConsumeList", "ConsumeDetail", "ConsumePackageDetail"}) {
			db.delete(table, null, null);
		}
		DatabaseSetupTest.writeSourceRows();
		DatabaseSetup.mode = 4;
		DatabaseSetup setup = new DatabaseSetup(AppSettings.appContext);
		setup.importData();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Mode 2 against the POS stand-in, for the dialogs that reach the server. */
	protected void usePos() throws Exception {
		AppSettings.apiVersion = 2;
		AppSettings.serverIp = "127.0.0.1";
		AppSettings.createService();
		pos = new PosServer();
		pos.start();
	}

	@After
	public void stopPos() {
		if (pos != null) {
			pos.stop();
		}
	}

	/** Runs the main looper until cond holds, letting AsyncTasks finish in the background. */
	protected static void waitFor(BooleanSupplier cond) {
		// Polls up to 500 times with 10 ms sleeps, so roughly five seconds before failing with
		// "timed out". The real sleep gives background threads time, since idling the looper does
		// not run them.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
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

	/** Taps row pos of a list as a user would. */
	protected static void pick(AdapterView<?> list, int pos) {
		// performItemClick needs a row view, so one is built fresh from the adapter, and the
		// adapter's own id is passed so listeners that read the id see the real value.
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		idle();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	protected static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text of the message dialog shown last, or null when none is showing. */
	protected static String shownMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a DialogMessage that is still showing counts, so a later non-message dialog or a
		// dismissed message gives null.
		return d instanceof DialogMessage && d.isShowing() ? text(d, R.id.message_content) : null;
	}
}

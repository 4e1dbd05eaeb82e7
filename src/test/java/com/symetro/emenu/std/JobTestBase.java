/*
 * Base for job tests that start the app from its welcome screen, with a new PosServer and
 * PrinterServer for each test. Before each test it uses reflection to clear every static
 * DatabaseHelper field of the listed DAO classes and the SqlBatchExecutor instance, so they are
 * built again for the current test's app. Only then do the servers start, and they stop after the
 * test. welcome() and importSample() prepare the screen and the data, and the static click, type,
 * shown and stroke helpers drive views; click idles the main looper after each tap.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.bill.DatabaseSetupTest;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.stubs.PrinterServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The app started as Android starts it (MyApplication, then the welcome screen through its start-up
 * and licence check), the POS and printer stand-ins running, and small helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class JobTestBase extends ScreenTestBase {
	protected PosServer pos;
	protected PrinterServer printer;

	@Before
	public void startStandIns() throws Exception {
		// DAOs and the batch executor keep the helper of an earlier test's app in static fields; a new process would not.
		for (String dao : new String[] {"BillDao", "ConsumeDetailStore", "DemandDao", "GoodsSizeDao", "GoodsTypeDao",
				"LookupRepository", "PackageDao", "PreConsumeDao", "SupplyPeriodQuery", "TableDao", "UserDao"}) {
			// Only fields declared exactly as DatabaseHelper are reset; fields of any other type
			// in these classes keep their values.
			for (Field f : Class.forName("com.symetro.emenu.dao." + dao).getDeclaredFields()) {
				if (f.getType() == DatabaseHelper.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field batch = Class.forName("com.symetro.emenu.dao2.SqlBatchExecutor").getDeclaredField("instance");
		batch.setAccessible(true);
		batch.set(null, null);
		pos = new PosServer();
		printer = new PrinterServer();
		pos.start();
		printer.start();
	}

	@After
	public void stopStandIns() {
		pos.stop();
		printer.stop();
	}

	/** Starts the welcome screen and waits until its database set-up and licence check are done. */
	protected static WelcomeActivity welcome() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The dialog may not exist yet, so a null keeps the wait going; after that, either
		// verified or a closed wait dialog ends it.
		waitFor(() -> activity.waitDialog != null && (activity.verified || !activity.waitDialog.isShowing()));
		return activity;
	}

	/** The sample rows imported as the app's import does (DatabaseSetupTest). */
	protected static void importSample() {
		DatabaseSetupTest.writeSourceRows();
		// The static mode is set before the DatabaseSetup is built, so it is already in place when
		// the constructor and importData run.
		DatabaseSetup.mode = 4;
		new DatabaseSetup(AppSettings.appContext).importData();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	protected static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	protected static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A latest dialog that was dismissed gives null, so callers can tell that nothing is open.
		return d != null && d.isShowing() ? d : null;
	}

	/** A touch stroke from x0 to x1 at the height y, sent to the view as a finger would, 40 ms long. */
	protected static void stroke(View view, float x0, float x1, float y) {
		// All three events share the down time t and only their event times step by 20 ms; the
		// move lands halfway, so x0=100 and x1=300 give a move at 200.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y, 0));
	}
}

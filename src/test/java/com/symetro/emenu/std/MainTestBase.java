/*
 * Base for the menu tests: each test gets a running PosServer, freshly prepared process state and
 * imported data, and then builds MainActivity itself through startMain. The order inside startApp
 * matters: the server starts before importFromServer downloads from it, and the AppSettings values
 * are set before the import and before any screen reads them. Its click spaces taps on the same
 * view id more than a second apart.
 */
package com.symetro.emenu.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The menu as the app joins it: MyApplication has started, the test sets mode 2 behind the licence check, the
 * data tables are downloaded from the POS stand-in and imported, then MainActivity is built with its plain intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class MainTestBase extends ScreenTestBase {
	protected PosServer pos;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		pos = new PosServer();
		pos.start();
		freshProcess();
		AppSettings.cloudUrl = "http://127.0.0.1:1/apps/emenu/api/";
		mode(2);
		AppSettings.consumeListId = "L900";
		AppSettings.tableId = "";
		AppSettings.tableName = "";
		AppSettings.storeOpen = false;
		AppSettings.setBrowseModel(1);
		importFromServer();
	}

	@After
	public void stopPos() {
		pos.stop();
	}

	/** Builds the menu with its plain intent and waits for its goods to load. */
	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
				.setup().get();
		// The menu loads its goods after setup returns, so the wait ends only once the adapter
		// exists and the loading dialog has closed.
		waitFor(() -> main.goodsAdapter != null && !main.waitingDialog.isShowing());
		// a device's window gives the first focusable view, the search box, the focus (Robolectric's
		// getCurrentFocus answers only what the shadow was told)
		main.searchInput.requestFocus();
		shadowOf(main).setCurrentFocus(main.searchInput);
		return main;
	}

	/**
	 * Holds the last tap time per view id in wall-clock milliseconds; it is static, so the spacing
	 * carries across tests in a run, and views that share an id share one entry.
	 */
	private static final java.util.Map<Integer, Long> LAST_TAPS = new java.util.HashMap<>();

	/** A tap, a while after the last one on the same button (the app ignores a repeat within a second of wall time). */
	protected static void click(View v) {
		// Idling two seconds of looper time first runs any delayed work that has been posted
		// before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Sleeps for what remains of 1100 ms since the last tap on this id: a tap 400 ms after the
		// last one sleeps 700 ms, while a first tap gives a negative wait and no sleep.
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

	protected static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The showing dialog of a type, or null. */
	protected static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also keeps dialogs that were dismissed, so isShowing narrows it to
			// one still up; the first match wins.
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
		// An unknown code fails the test at once and names the code, instead of returning an
		// index.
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
}

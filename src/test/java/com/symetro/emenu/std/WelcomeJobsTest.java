/*
 * Robolectric tests of the welcome screen, built through the inherited helpers welcome, mode,
 * importSample, importFromServer, shown and stroke. They check what start-up leaves in the static
 * AppSettings: api version, service client, licence bits and preferences. They then cover waiter
 * login, table choice, entering the menu and coming back, the admin version switch, and exit. The
 * private helpers login, tapFirstTable and adminByFlings wrap the repeated dialog steps and return
 * the dialog, so a test can tell success from failure by whether it still shows.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.bill.BillForwarder;
import com.symetro.emenu.bill.BillHandler;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogAdminLogin;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogSwitchTable;
import com.symetro.emenu.widget.DialogSwitchWaiter;
import com.symetro.emenu.widget.DialogTips;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start-up and the welcome screen: W1 to W6. */
public class WelcomeJobsTest extends JobTestBase {

	/**
	 * Opens the waiter dialog, types code and password, and presses OK. It waits until the dialog
	 * either closes (accepted) or re-enables its OK button (rejected, with a tip), then returns
	 * the dialog.
	 */
	private static Dialog login(WelcomeActivity welcome, String code, String password) {
		click(welcome.findViewById(R.id.layout_waitor));
		Dialog dialog = shown();
		assertTrue(dialog instanceof DialogSwitchWaiter);
		type(dialog, R.id.edittext_code, code);
		type(dialog, R.id.edittext_pwd, password);
		click(dialog, R.id.btn_ok);
		waitFor(() -> !dialog.isShowing() || dialog.findViewById(R.id.btn_ok).isEnabled());
		return dialog;
	}

	@Test
	public void startCreatesDatabaseAndFallsBackToDemoWithoutLicence() {
		// Before the welcome screen exists the settings read version 2 with a BillForwarder
		// client. The failed licence check then switches them to version 0 with a BillHandler.
		assertEquals(2, AppSettings.apiVersion);
		assertTrue(AppSettings.serviceClient instanceof BillForwarder);
		WelcomeActivity welcome = welcome();
		Dialog message = shown();
		assertTrue(message instanceof DialogMessage);
		assertEquals(welcome.getString(R.string.tips_verify_key_failed), text(message, R.id.message_content));
		assertEquals(0, AppSettings.apiVersion);
		assertTrue(AppSettings.serviceClient instanceof BillHandler);
		// Licence bits 0 and 2 end up set and bit 6 clear.
		assertTrue(AppSettings.isLicenseBitSet(0) && AppSettings.isLicenseBitSet(2) && !AppSettings.isLicenseBitSet(6));
		assertEquals(1, AppSettings.itemList.size());
		// No import has run, so the Goods table is empty.
		assertEquals(0, AppSettings.databaseHelper.getReadableDatabase().rawQuery("select * from Goods", null).getCount());
		assertEquals(welcome.getString(R.string.inner_unset), text(welcome.getWindow().getDecorView(), R.id.welcome_textview_table_name));
		assertFalse(AppSettings.preferences.getBoolean("verify"));
	}

	@Test
	public void waiterLogsInSwitchesAndLogsOut() {
		WelcomeActivity welcome = welcome();
		importSample();
		// A wrong password leaves the dialog open with the failure tip and the waiter name unset.
		Dialog wrong = login(welcome, "001", "999");
		assertTrue(wrong.isShowing());
		assertEquals(welcome.getString(R.string.tips_login_fail), text(wrong, R.id.operation_tip));
		wrong.dismiss();
		assertEquals(welcome.getString(R.string.inner_unset), welcome.waiterNameView.getText().toString());
		login(welcome, "002", "123");
		assertEquals("李四", welcome.waiterNameView.getText().toString());
		assertEquals("002", AppSettings.userName);
		assertTrue(welcome.tableFlag);
		// Logging in with the app name and default password clears the user. The name field then
		// shows an empty string, not the unset label.
		login(welcome, AppSettings.appName, AppSettings.defaultPassword);
		assertEquals("", AppSettings.userName);
		assertEquals("", welcome.waiterNameView.getText().toString());
	}

	/**
	 * Opens the table dialog and waits until its grid has rows and is visible. It then picks the
	 * first table and returns the options dialog that follows.
	 */
	private static Dialog tapFirstTable(WelcomeActivity welcome) {
		click(welcome.findViewById(R.id.layout_table));
		DialogSwitchTable dialog = welcome.switchTableDialog;
		assertTrue(dialog.isShowing());
		AdapterView<?> grid = dialog.findViewById(R.id.dialog_switch_table_list);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getVisibility() == View.VISIBLE);
		pick(grid, 0);
		return shown();
	}

	@Test
	public void tableIsChosenOnlyAfterWaiterLogin() {
		WelcomeActivity welcome = welcome();
		importSample();
		AdapterView<?> options = tapFirstTable(welcome).findViewById(R.id.dialog_switch_list_listview);
		// Without a waiter the table offers one option. After a waiter logs in it offers two.
		assertEquals(1, options.getAdapter().getCount());
		welcome.switchTableDialog.dismiss();
		login(welcome, "002", "123");
		options = tapFirstTable(welcome).findViewById(R.id.dialog_switch_list_listview);
		assertEquals(2, options.getAdapter().getCount());
		pick(options, 0);
		waitFor(() -> !welcome.switchTableDialog.isShowing());
		assertEquals("A1", welcome.tableNameView.getText().toString());
		// Picking the first option seats the table: name A1, id T01, and a non-empty consume list
		// id.
		assertEquals("T01", AppSettings.tableId);
		assertFalse(AppSettings.getConsumeListId().isEmpty());
	}

	@Test
	public void enterOpensMenuAndBackHomeReturns() {
		WelcomeActivity welcome = welcome();
		mode(2);
		importFromServer();
		// the supply-period refresh runs one second after the welcome screen, over the downloaded periods
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		click(welcome.findViewById(R.id.welcome_button_enter));
		Intent menu = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
		idle();
		click(main.findViewById(R.id.btn_back_home));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
		// Back-home starts the welcome screen with CLEAR_TOP, so the activities above it are
		// cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Two strokes over the hotel area are needed: after the first, no version dialog exists yet.
	 * The second brings up the admin login, which is filled with the app name and the given
	 * password. The helper returns that dialog once it closes or re-enables OK.
	 */
	private static Dialog adminByFlings(WelcomeActivity welcome, String password) {
		View root = welcome.findViewById(R.id.layout_hotel);
		stroke(root, 50, 400, 300);
		assertNull(welcome.versionChoiceDialog);
		stroke(root, 50, 400, 300);
		Dialog admin = shown();
		assertTrue(admin instanceof DialogAdminLogin);
		type(admin, R.id.edittext_code, AppSettings.appName);
		type(admin, R.id.edittext_pwd, password);
		click(admin, R.id.btn_ok);
		waitFor(() -> !admin.isShowing() || admin.findViewById(R.id.btn_ok).isEnabled());
		return admin;
	}

	@Test
	public void adminFlingsOpenVersionListAndConfirmChangesMode() {
		WelcomeActivity welcome = welcome();
		// A wrong admin password keeps the login open and opens no version list.
		assertTrue(adminByFlings(welcome, "wrong").isShowing());
		assertNull(welcome.versionChoiceDialog);
		shown().dismiss();
		adminByFlings(welcome, AppSettings.defaultPassword);
		Dialog versions = welcome.versionChoiceDialog;
		assertTrue(versions.isShowing());
		// The third version entry is picked. The restart tip names the demo label first and the
		// online label second.
		pick(versions.findViewById(R.id.dialog_switch_list_listview), 2);
		Dialog restart = shown();
		assertTrue(restart instanceof DialogTips);
		assertEquals(String.format(welcome.getString(R.string.tips_restart), welcome.getString(R.string.lbl_version_demo),
				welcome.getString(R.string.lbl_version_online)), text(restart, R.id.textview_tips_content));
		// Confirming the restart switches to version 2 at once. It stores "2" under "version" and
		// gives the welcome screen the same BillForwarder instance that AppSettings holds.
		click(restart, R.id.btn_ok);
		assertEquals(2, AppSettings.apiVersion);
		assertEquals("2", AppSettings.preferences.getString("version"));
		assertTrue(AppSettings.serviceClient instanceof BillForwarder);
		assertTrue(welcome.deviceSettings == AppSettings.serviceClient);
		assertFalse(versions.isShowing());
	}

	@Test
	public void backAsksToExitAndOpenTableIsClosedOnStandIn() {
		// mode(2) is called again after welcome(), because starting the welcome screen falls back
		// to version 0, as the first test shows.
		mode(2);
		WelcomeActivity welcome = welcome();
		mode(2);
		importSample();
		// An order is opened on T01 for waiter 002 and its list id is seated as the current table,
		// with the store marked open.
		String listId = AppSettings.serviceClient.findOrderTime("T01", "002", "4");
		assertEquals(10, AppSettings.serviceClient.getConnection());
		AppSettings.setTable("T01", "A1", listId);
		AppSettings.storeOpen = true;
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = shown();
		assertEquals(welcome.getString(R.string.tips_exit_confirm), text(exit, R.id.textview_tips_content));
		// ConfirmExitListener's task ends with System.exit, which would end the test JVM: run the task's table close.
		ExitSyncTask task = new ExitSyncTask(new ConfirmExitListener(welcome));
		// doInBackground is run directly. Its result, storeOpen and tableId show the table was
		// closed.
		assertTrue(task.doInBackground());
		assertEquals(10, task.result);
		assertFalse(AppSettings.storeOpen);
		assertEquals("", AppSettings.tableId);
		// A second order, on T02, is made before the settings map is read; T01's entry must then
		// read "0#0#".
		AppSettings.serviceClient.findOrderTime("T02", "002", "3");
		assertEquals("0#0#", AppSettings.serviceClient.getSettings().get("T01"));
	}
}

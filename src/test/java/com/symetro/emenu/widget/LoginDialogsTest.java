/*
 * Covers the waiter and admin login dialogs, from opening through the tap on OK, and checks the
 * first value each one passes to callback. Waiter login opens with the current
 * AppSettings.userName. Picking from the user list fills the code and name, while other tests type
 * a code directly. Login finishes in the background, so each test waits for the dialog to close,
 * for OK to be enabled again, or for an update before asserting. The first argument is 0 with a
 * WaiterInfo for a waiter, 2 for the admin code typed into waiter login, and 1 or 0 for admin
 * login success or failure.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Waiter login (W2) and admin login (W5), opened and filled as their callers and a user do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class LoginDialogsTest extends DialogTestBase {

	private DialogSwitchWaiter openWaiterLogin() {
		DialogSwitchWaiter dialog = new DialogSwitchWaiter(activity, AppSettings.userName);
		dialog.setListener(callback);
		dialog.show();
		return dialog;
	}

	@Test
	public void waiterPickedFromListLogsInWithPassword() {
		DialogSwitchWaiter dialog = openWaiterLogin();
		// Row 1 is the second waiter in the imported sample rows, the one with code 002.
		pick(dialog.findViewById(R.id.user_list), 1);
		assertEquals("002", text(dialog, R.id.edittext_code));
		assertEquals("李四", text(dialog, R.id.textview_name));
		type(dialog, R.id.edittext_pwd, "123");
		click(dialog, R.id.btn_ok);
		waitFor(() -> !dialog.isShowing());
		assertEquals(1, updates.size());
		assertEquals(0, updates.get(0)[0]);
		assertEquals("002", ((WaiterInfo) updates.get(0)[1]).getId());
	}

	@Test
	public void wrongWaiterPasswordKeepsDialogOpen() {
		DialogSwitchWaiter dialog = openWaiterLogin();
		type(dialog, R.id.edittext_code, "001");
		type(dialog, R.id.edittext_pwd, "999");
		click(dialog, R.id.btn_ok);
		// A failed attempt re-enables OK instead of closing the dialog, so that marks the end of
		// the request.
		waitFor(() -> dialog.findViewById(R.id.btn_ok).isEnabled());
		assertEquals(activity.getString(R.string.tips_login_fail), text(dialog, R.id.operation_tip));
		assertTrue(dialog.isShowing());
		assertTrue(updates.isEmpty());
	}

	@Test
	public void adminCodeInWaiterLoginTurnsDebugOn() {
		DialogSwitchWaiter dialog = openWaiterLogin();
		// The app name with the default password is the same pair adminLogin uses; waiter login
		// reports it as 2 rather than as a waiter.
		type(dialog, R.id.edittext_code, AppSettings.appName);
		type(dialog, R.id.edittext_pwd, AppSettings.defaultPassword);
		click(dialog, R.id.btn_ok);
		waitFor(() -> !dialog.isShowing());
		assertEquals(1, updates.size());
		assertEquals(2, updates.get(0)[0]);
	}

	private DialogAdminLogin adminLogin(String password) {
		DialogAdminLogin dialog = new DialogAdminLogin(activity);
		dialog.setCallback(callback);
		dialog.show();
		type(dialog, R.id.edittext_code, AppSettings.appName);
		type(dialog, R.id.edittext_pwd, password == null ? AppSettings.defaultPassword : password);
		click(dialog, R.id.btn_ok);
		// Admin login reports both success and failure through onUpdate, so waiting for exactly
		// one update works for either outcome.
		waitFor(() -> updates.size() == 1);
		return dialog;
	}

	@Test
	public void adminLoginWithAdminPasswordCloses() {
		DialogAdminLogin dialog = adminLogin(null);
		assertEquals(1, updates.get(0)[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void adminLoginWithOtherPasswordFails() {
		DialogAdminLogin dialog = adminLogin("wrong");
		assertEquals(0, updates.get(0)[0]);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.tips_login_fail), text(dialog, R.id.operation_tip));
	}
}

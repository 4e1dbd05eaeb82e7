/*
 * Logs a member in through DialogMemberLogin against a local PosServer that is started before each
 * test, then checks the callback and the dialog state. The login helper types the card and
 * password, taps OK and waits for OK to be enabled again, which marks the end of the background
 * request in both outcomes. On success the first update is a MemberInfo and the dialog closes; a
 * wrong password leaves the dialog open with the failure tip and sends nothing.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.std.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Member login (M10) in mode 2 against the POS stand-in ($memlgn). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class MemberLoginTest extends DialogTestBase {

	@Before
	public void startPos() throws Exception {
		usePos();
	}

	private DialogMemberLogin login(String card, String password) {
		DialogMemberLogin dialog = new DialogMemberLogin(activity);
		dialog.setListener(callback);
		dialog.show();
		type(dialog, R.id.edittext_code, card);
		type(dialog, R.id.edittext_pwd, password);
		click(dialog, R.id.btn_ok);
		waitFor(() -> dialog.findViewById(R.id.btn_ok).isEnabled());
		return dialog;
	}

	@Test
	public void memberCardAndPasswordLogIn() {
		DialogMemberLogin dialog = login("C1001", "888");
		MemberInfo member = (MemberInfo) updates.get(0)[0];
		assertEquals("王五", member.getName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wrongMemberPasswordFails() {
		DialogMemberLogin dialog = login("C1001", "111");
		assertTrue(updates.isEmpty());
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.tips_login_fail), text(dialog, R.id.operation_tip));
	}
}

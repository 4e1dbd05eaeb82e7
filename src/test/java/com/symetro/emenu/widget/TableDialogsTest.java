/*
 * Opens the table dialogs as the order list does and checks the values they send to callback.
 * tapTableA1 waits for the table grid to load and become visible, taps the first table and returns
 * the option list that the tap shows. Option 0 selects the table, and option 1 opens the
 * people-count dialog. The first update carries a number, the table id, the table name and a
 * people count, with 0 people when only selecting. The customer dialog tests start from two
 * people, add one and check the card rule: a known card or a plain name passes, an unknown card
 * gets a message, and an empty card is refused silently.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Table choice and opening (W3, O5) and customer set-up (O7), as the order list opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class TableDialogsTest extends DialogTestBase {

	/** Opens the table dialog, taps table A1 and returns the option list it shows. */
	private Dialog tapTableA1() {
		DialogSwitchTable dialog = new DialogSwitchTable(activity, AppSettings.tableName);
		dialog.setExclusive(false);
		dialog.setListener(callback);
		dialog.show();
		AdapterView<?> grid = dialog.findViewById(R.id.dialog_switch_table_list);
		// The grid has no adapter, or is hidden, until the tables load in the background, so
		// picking any earlier would fail.
		waitFor(() -> grid.getAdapter() != null && grid.getVisibility() == android.view.View.VISIBLE);
		pick(grid, 0);
		assertEquals("A1", text(dialog, R.id.dialog_switch_table_new_table));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void selectingAFreeTable() {
		Dialog options = tapTableA1();
		AdapterView<?> list = options.findViewById(R.id.dialog_switch_list_listview);
		assertEquals(2, list.getAdapter().getCount());
		pick(list, 0);
		assertEquals(Arrays.asList(0, "T01", "A1", 0), Arrays.asList(updates.get(0)));
	}

	@Test
	public void openingAFreeTableAsksForThePeopleCount() {
		pick(tapTableA1().findViewById(R.id.dialog_switch_list_listview), 1);
		Dialog open = ShadowDialog.getLatestDialog();
		assertTrue(open instanceof DialogOpenTable);
		// The people count starts at 4, and one increase makes the 5 that is sent alongside 1.
		assertEquals("4", text(open, R.id.edittext_num));
		click(open, R.id.btn_num_inc);
		click(open, R.id.btn_confirm);
		assertEquals(Arrays.asList(1, "T01", "A1", 5), Arrays.asList(updates.get(0)));
		assertFalse(open.isShowing());
	}

	@Test
	public void openTableCountStaysAtLeastOneAndFallsBackToFour() {
		DialogOpenTable dialog = new DialogOpenTable(activity);
		dialog.setCardInfo("", "");
		dialog.setListener(callback);
		dialog.show();
		// Decrease stops at 1. Text that is not a number falls back to 4 on confirm.
		type(dialog, R.id.edittext_num, "1");
		click(dialog, R.id.btn_num_dec);
		assertEquals("1", text(dialog, R.id.edittext_num));
		type(dialog, R.id.edittext_num, "x");
		click(dialog, R.id.btn_confirm);
		assertEquals(4, updates.get(0)[0]);
		assertEquals(dialog, updates.get(0)[1]);
	}

	private DialogCustomer openCustomer(boolean member, String card) {
		DialogCustomer dialog = new DialogCustomer(activity);
		// The count starts at two people, so the increase in openCustomer gives 3 in each result.
		dialog.setCustomer(member, "", 2);
		dialog.setCallback(callback);
		dialog.show();
		type(dialog, R.id.edittext_member_card, card);
		click(dialog, R.id.btn_num_inc);
		click(dialog, R.id.btn_confirm);
		return dialog;
	}

	@Test
	public void customerWithKnownMemberCard() {
		DialogCustomer dialog = openCustomer(true, "C1001");
		assertEquals(Arrays.asList(true, "C1001", 3, dialog), Arrays.asList(updates.get(0)));
	}

	@Test
	public void customerByNameNeedsNoCard() {
		openCustomer(false, "Mr Wang");
		// Only the first three arguments are compared, since the fourth is the dialog instance.
		assertEquals(Arrays.asList(false, "Mr Wang", 3), Arrays.asList(updates.get(0)).subList(0, 3));
	}

	@Test
	public void unknownMemberCardIsRefused() {
		openCustomer(true, "C9999");
		assertTrue(updates.isEmpty());
		assertEquals(activity.getString(R.string.tips_member_not_exist), shownMessage());
	}

	@Test
	public void emptyMemberCardIsRefused() {
		openCustomer(true, "");
		assertTrue(updates.isEmpty());
		assertNull(shownMessage());
	}
}

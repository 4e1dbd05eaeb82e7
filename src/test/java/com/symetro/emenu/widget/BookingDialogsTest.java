/*
 * Tests the booking create and query dialogs in mode 2 against the local POS server that startPos
 * sets up. create fills the name, contact and time fields of a new booking dialog for list L800,
 * which holds a G001 dish, and confirms it. query opens the lookup dialog with the shared callback
 * and waits for its first load. Results are checked on the server through queryOrders, in the
 * callback's updates list and in ConsumeDetail rows.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.AdapterView;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** O15 create a booking and O16 find one and load its dishes, in mode 2 against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class BookingDialogsTest extends DialogTestBase {

	@Before
	public void startPos() throws Exception {
		usePos();
	}

	private DialogPreconsumeCreate create(String name, String phone, String time) {
		// The list ID is set before G001 is added, and the dialog's tables are read back from that
		// same list, L800.
		AppSettings.consumeListId = "L800";
		ConsumeDetailStore.addGoodsByCode("G001", AppSettings.curLanguage);
		DialogPreconsumeCreate dialog = new DialogPreconsumeCreate(activity);
		dialog.setTables(ConsumeDetailStore.listDetailsByList("L800", AppSettings.curLanguage));
		dialog.show();
		type(dialog, R.id.edittext_name, name);
		type(dialog, R.id.edittext_contact, phone);
		type(dialog, R.id.edittext_book_time, time);
		click(dialog, R.id.btn_confirm);
		return dialog;
	}

	@Test
	public void bookingIsCreatedOnTheServer() {
		DialogPreconsumeCreate dialog = create("钱七", "13912345678", "2030-06-02 12:00:00");
		// The dialog closes on success; the booking is then found on the server by date range and
		// name.
		waitFor(() -> !dialog.isShowing());
		List<BookingRecord> found = AppSettings.serviceClient.queryOrders("2030-06-02", "2030-06-03", "1", "10", "钱七");
		assertEquals(1, found.size());
		assertEquals("钱七|13912345678|2030-06-02 12:00:00",
				found.get(0).getName() + "|" + found.get(0).getPhone() + "|" + found.get(0).getBookTime());
	}

	@Test
	public void bookingChecksNamePhoneAndTime() {
		// Each bad field gets its own message: an empty name, a phone with letters, and a booking
		// time in 2020, which also leaves the dialog open.
		create("", "13912345678", "2030-06-02 12:00:00");
		assertEquals(activity.getString(R.string.tips_input_customer), shownMessage());
		create("钱七", "12ab", "2030-06-02 12:00:00");
		assertEquals(activity.getString(R.string.tips_input_phonenum), shownMessage());
		DialogPreconsumeCreate dialog = create("钱七", "13912345678", "2020-01-01 12:00:00");
		assertEquals(activity.getString(R.string.hint_set_booking_time), shownMessage());
		assertTrue(dialog.isShowing());
	}

	private DialogPreconsumeQuery query() {
		DialogPreconsumeQuery query = new DialogPreconsumeQuery(activity);
		query.setListener(callback);
		query.show();
		// The dialog loads bookings as soon as it is shown, and its wait dialog closing marks the
		// list as filled.
		waitFor(() -> !query.waitDialog.isShowing());
		return query;
	}

	@Test
	public void bookingsListedAndConfirmNeedsOne() {
		DialogPreconsumeQuery query = query();
		AdapterView<?> list = query.findViewById(R.id.listview_preconsumes_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("B001", ((BookingRecord) list.getAdapter().getItem(0)).getId());
		// Confirming with no row picked shows a message and sends no update to the callback.
		click(query, R.id.btn_confirm);
		assertEquals(activity.getString(R.string.tips_not_select_preconsumelist), shownMessage());
		assertTrue(updates.isEmpty());
	}

	@Test
	public void bookingDishesLoaded() {
		AppSettings.consumeListId = "L801";
		DialogPreconsumeQuery query = query();
		pick(query.findViewById(R.id.listview_preconsumes_list), 0);
		click(query, R.id.btn_confirm);
		waitFor(() -> !updates.isEmpty());
		// After B001 is picked and confirmed, the callback's first value is true and the dialog
		// closes; the booking's dishes are written into the current list, L801, and sorted by
		// goodsID for the check.
		assertEquals(true, updates.get(0)[0]);
		assertFalse(query.isShowing());
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(
				"select group_concat(goodsID||'x'||qty) from (select goodsID,qty from ConsumeDetail where consumeListID='L801' order by goodsID)", null)) {
			c.moveToFirst();
			assertEquals("G001x1.0,G004x2.0", c.getString(0));
		}
	}
}

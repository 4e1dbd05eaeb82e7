/*
 * Drives the order list's side panel through Robolectric: the customer count, the supply period,
 * the bill remark, bookings, and the download of cloud orders. Each test calls open() from the
 * base class, then presses views with click or clickIn and reads back the dialog ShadowDialog
 * reports. It waits with settle or waitFor before asserting, because the activity finishes its
 * work on background tasks. Results are checked on screen, in AppSettings and in the private state
 * of PosServer or CloudServer. sleep() must come between two presses of a guarded button.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.symetro.emenu.stubs.CloudServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogPreconsumeCreate;
import com.symetro.emenu.widget.DialogPreconsumeQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The waiter panel of the order list: O7 customer, O8 period, O9 remark, O15/O16 bookings, in mode 2, and O16's cloud order download in mode 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderListPanelTest extends OrderListTestBase {

	/**
	 * Sets the text of view id inside dialog d; the cast fails if that id is not a TextView there.
	 */
	private static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	/** O7 and O9 need an open table; then the people count and the bill remark reach the stand-in. */
	@Test
	public void customerAndRemark() {
		// With no table open, both buttons stop at the not-open message instead of opening their
		// input dialogs.
		open();
		click(R.id.btn_customer_setup);
		assertEquals(str(R.string.lbl_table_not_open), message());
		click(R.id.btn_remark);
		assertEquals(str(R.string.lbl_table_not_open), message());
		openTable("T01", "A1");

		// The customer button was already pressed above, so its click guard must expire before it
		// reacts again.
		sleep();
		click(R.id.btn_customer_setup);
		Dialog customer = ShadowDialog.getLatestDialog();
		type(customer, R.id.edittext_num, "6");
		clickIn(customer, R.id.btn_confirm);
		// The new count must show up in three places: AppSettings.customerType, the people field
		// of the server's T01 bill, and the capacity label.
		settle();
		assertEquals(6, AppSettings.customerType);
		assertEquals(6, (int) field(bill("T01"), "people"));
		assertTrue(text(R.id.order_list_main_capacity_value).contains("6"));

		sleep();
		click(R.id.btn_remark);
		Dialog remark = ShadowDialog.getLatestDialog();
		type(remark, R.id.edittext_remark, "少辣");
		clickIn(remark, R.id.btn_confirm);
		settle();
		// The remark is checked in the local detail store under the current consume list id and on
		// the server's bill.
		assertEquals("少辣", com.symetro.emenu.dao.ConsumeDetailStore.getListRemark(AppSettings.consumeListId));
		assertEquals("少辣", field(bill("T01"), "remark"));
	}

	/** O8: picking a supply period sets it and asks the menu to reload its goods. */
	@Test
	public void switchPeriod() {
		open();
		click(R.id.btn_switch_period);
		Dialog periods = ShadowDialog.getLatestDialog();
		// The period list is found by searching the dialog's decor view for its first AdapterView.
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) findList(periods.getWindow().getDecorView());
		// The item is read before the pick so its start can be compared with
		// AppSettings.supplyStart afterwards.
		Object period = list.getAdapter().getItem(0);
		pick(list, 0);
		settle();
		assertEquals(((com.symetro.emenu.model.PeriodItem) period).getStart(), AppSettings.supplyStart);
		// Going back after the change must finish the activity with result code 33.
		click(R.id.order_list_main_back_btn);
		assertEquals(33, org.robolectric.Shadows.shadowOf(activity).getResultCode());
	}

	/**
	 * Depth-first search: it returns v if it is an AdapterView, otherwise it recurses into each
	 * ViewGroup child in order and returns the first match, or null when the tree holds none.
	 */
	private static android.view.View findList(android.view.View v) {
		if (v instanceof android.widget.AdapterView) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View found = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** O15 create a booking from the current order, O16 find it and load its dishes into a new order. */
	@Test
	public void createAndLoadBooking() {
		open();
		// With an empty order, confirming the booking action ends in the empty-order message
		// instead of the create dialog.
		OrderListActivity.managePreconsume(activity);
		confirm();
		assertEquals(str(R.string.lbl_tips_empty_to_create_preconsume), message());
		order("G003", 2);
		// order() writes rows only through ConsumeDetailStore, so updateSummary refreshes the
		// screen before the booking is made.
		OrderListActivity.updateSummary(activity, null, null);
		OrderListActivity.managePreconsume(activity);
		confirm();
		Dialog create = ShadowDialog.getLatestDialog();
		assertTrue(create instanceof DialogPreconsumeCreate);
		type(create, R.id.edittext_name, "钱七");
		type(create, R.id.edittext_contact, "13912345678");
		type(create, R.id.edittext_book_time, "2030-06-02 12:00:00");
		clickIn(create, R.id.btn_confirm);
		// The booking is sent in the background, and the create dialog closes once that is done.
		waitFor(() -> !create.isShowing());
		List<?> bookings = field(pos, "bookings");
		// The server now holds two bookings, with the new one at index 1; its details hold one row
		// per ordered portion, so two G003 give two rows.
		assertEquals(2, bookings.size());
		List<String[]> dishes = field(bookings.get(1), "details");
		assertEquals(2, dishes.size());
		// Columns 2 to 4 of the first detail row are joined with | so that all three are compared
		// at once.
		assertEquals("G003|酸辣汤|1", String.join("|", dishes.get(0)[2], dishes.get(0)[3], dishes.get(0)[4]));

		// With the pending lines deleted, the booking action is cancelled at its first dialog,
		// which leads to the query dialog.
		com.symetro.emenu.dao.ConsumeDetailStore.deletePendingItems(AppSettings.consumeListId);
		OrderListActivity.managePreconsume(activity);
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
		DialogPreconsumeQuery query = null;
		// The loop keeps the last shown DialogPreconsumeQuery, so a dialog shown over it, such as
		// its wait dialog, does not hide it.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			query = d instanceof DialogPreconsumeQuery ? (DialogPreconsumeQuery) d : query;
		}
		// Copied into an effectively final local so that the lambdas below can use it.
		Dialog shown = query;
		waitFor(() -> !((Dialog) field(shown, "waitDialog")).isShowing());
		// Row 1 is the booking created above.
		pick(query.findViewById(R.id.listview_preconsumes_list), 1);
		clickIn(query, R.id.btn_confirm);
		waitFor(() -> !shown.isShowing());
		settle();
		// Loading the booking puts its two dishes into the order as unsent status 0 lines, for a
		// total of 36.00.
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("36.00", text(R.id.order_list_main_summary_price));
		assertEquals("G003 酸辣汤 例牌", query("select goodsID||' '||goodsName||' '||sizeName from ConsumeDetail where status=0"));
	}

	/** O16 in cloud mode: the download button lists the cloud's orders; the chosen one is acknowledged and its dishes added. */
	@Test
	public void downloadCloudOrder() throws Exception {
		// CloudServer(0) is started first so that its port is known when AppSettings.cloudUrl is
		// set, before mode(3) and open() read the settings.
		CloudServer cloud = new CloudServer(0);
		cloud.start();
		try {
			AppSettings.cloudUrl = "http://127.0.0.1:" + cloud.getPort() + "/apps/emenu/api/";
			mode(3);
			open();
			click(R.id.btn_order_download);
			DialogPreconsumeQuery query = null;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				query = d instanceof DialogPreconsumeQuery ? (DialogPreconsumeQuery) d : query;
			}
			Dialog shown = query;
			waitFor(() -> !((Dialog) field(shown, "waitDialog")).isShowing());
			pick(query.findViewById(R.id.listview_preconsumes_list), 0);
			clickIn(query, R.id.btn_confirm);
			waitFor(() -> !shown.isShowing());
			settle();
			assertEquals(2, list().getAdapter().getCount());
			// The chosen cloud booking's status must change to 7 on the server.
			assertEquals(7, (int) field(((List<?>) field(cloud, "bookings")).get(0), "status"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			cloud.stop();
		}
	}
}

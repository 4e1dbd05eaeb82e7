/*
 * Runs the order list's table flow in mode 2 against PosServer. It covers opening and selecting
 * tables, submitting, refreshing, clearing, urging, changing and merging tables, asking for the
 * bill and clearing the table. Most tests follow the base class's order: open(), add dishes with
 * order(), openTable, then press buttons with click and confirm and let background work end with
 * settle. Results are read from the screen, from the local ConsumeDetail table through query, and
 * from PosServer's private maps through field. tableOption walks the switch-table dialog for the
 * select, open, change and merge cases.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** O1-O6, O11-O13 of the order list in mode 2 against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderListTableTest extends OrderListTestBase {

	/** O5 open, O2 submit, O1 review and refresh. */
	@Test
	public void openSubmitAndRefresh() {
		open();
		order("G001", 2);
		order("G004", 1);
		openTable("T01", "A1");
		assertEquals("A1", text(R.id.order_list_main_table_value));
		assertEquals(str(R.string.inner_opened), text(R.id.order_list_main_table_status));
		// Two G001 and one G004 give three list rows, for a total of 88.00 once the table is open.
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("88.00", text(R.id.order_list_main_summary_price));
		// The server-side T01 must have status 1 after opening; tests that free a table expect 0.
		assertEquals(1, (int) field(((Map<String, ?>) field(pos, "tables")).get("T01"), "status"));

		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		List<?> lines = field(bill("T01"), "lines");
		assertEquals(3, lines.size());
		// A line without a taste is sent with an empty taste string.
		assertEquals("", field(lines.get(0), "taste"));
		// min(status) is 1 only if every line of the current list was marked sent; a single unsent
		// row would keep it at 0.
		assertEquals("1", query("select min(status) from ConsumeDetail where consumeListID=?", AppSettings.consumeListId));

		// Another tablet adds a dish to the same bill; refresh shows it.
		lines.remove(0);
		// The test removed a line from the server's bill, so a refresh showing two rows proves
		// that the list is rebuilt from the server.
		click(R.id.order_list_refresh);
		settle();
		assertEquals(2, list().getAdapter().getCount());
	}

	/** Mode 0: opening and submitting are local; the POS stand-in's table stays free. */
	@Test
	public void standaloneSubmitIsLocal() {
		// mode(0) comes before open() so the activity starts in standalone mode.
		mode(0);
		open();
		order("G001", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		assertEquals("1", query("select status from ConsumeDetail"));
		// Locally the line is marked sent, while the server's T01 stays at status 0.
		assertEquals(0, (int) field(((Map<String, ?>) field(pos, "tables")).get("T01"), "status"));
	}

	/** O2 with a sold-out dish: the other lines are sent, the message names the dish. */
	@Test
	public void submitWithSoldOutDish() {
		open();
		order("G001", 1);
		order("G006", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		// G006 is refused by the server, and the message starts with that dish's name.
		assertEquals("北京烤鸭" + str(R.string.lbl_submit_failed_soldout), message());
		assertEquals(1, ((List<?>) field(bill("T01"), "lines")).size());
		// Only the G001 line reaches the bill; the G006 row stays in ConsumeDetail with status 0.
		assertEquals("G006", query("select goodsID from ConsumeDetail where status=0"));
	}

	/** O2 from customer control: with assist submit on, a waiter logs in before the lines are sent. */
	@Test
	public void customerSubmitAfterWaiterLogin() {
		open();
		order("G001", 1);
		openTable("T01", "A1");
		// Customer control makes submit ask for a waiter login, which submitAfterWaiterLogin
		// answers.
		click(R.id.order_list_main_waiter_ctrl_btn);
		submitAfterWaiterLogin();
		assertEquals(1, ((List<?>) field(bill("T01"), "lines")).size());
		assertEquals("1", query("select status from ConsumeDetail"));
	}

	/** Checks: submit without an open table or lines; O14 a temporary line; a waiter without the temporary-dish right. */
	@Test
	public void submitChecks() {
		open();
		click(R.id.order_list_main_submit_btn);
		// Each check stops at a message before anything is sent.
		assertEquals(str(R.string.lbl_table_not_open), message());
		openTable("T01", "A1");
		// The submit button was pressed above, so the guard delay is waited out before the next
		// press.
		sleep();
		click(R.id.order_list_main_submit_btn);
		assertEquals(str(R.string.lbl_submit_empty), message());
		// The user is switched to 002 and the header and totals are redrawn, so the submit below
		// stops at the no-temporary-right message for the temporary line.
		AppSettings.setUser("002", "李四", "002");
		order("G003", 1);
		activity.refreshHeader();
		OrderListActivity.updateSummary(activity, null, null);
		// O14: the row's temporary button renames and re-prices the line.
		rowAction(0, R.id.order_list_main_item_temporary_btn);
		Dialog temp = ShadowDialog.getLatestDialog();
		((android.widget.TextView) temp.findViewById(R.id.edittext_name)).setText(AppSettings.tempPattern + "Soup");
		((android.widget.TextView) temp.findViewById(R.id.edittext_price)).setText("5");
		// The new name starts with AppSettings.tempPattern, and the price 5 makes the single
		// line's total 5.00.
		clickIn(temp, R.id.btn_ok);
		settle();
		assertEquals("5.00", text(R.id.order_list_main_summary_price));
		sleep();
		click(R.id.order_list_main_submit_btn);
		assertEquals(str(R.string.lbl_hasNoTempPower_submit_confirm), message());
	}

	/** O3: clearing removes unsent lines and keeps sent ones. */
	@Test
	public void clearUnsentLines() {
		open();
		order("G001", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		order("G004", 1);
		click(R.id.order_list_main_clear_btn);
		// With one sent and one unsent line, clear asks with the mixed message.
		assertEquals(str(R.string.lbl_clear_has_submitted_has_candidate), message());
		confirm();
		settle();
		// Confirming deletes only the status 0 row: one sent row remains, both in ConsumeDetail
		// and on screen.
		assertEquals("0", query("select count(*) from ConsumeDetail where status=0"));
		assertEquals("1", query("select count(*) from ConsumeDetail"));
		assertEquals(1, list().getAdapter().getCount());
	}

	/** O4: urging the whole order and one line reaches the stand-in. */
	@Test
	public void urge() {
		open();
		click(R.id.order_list_main_urge_btn);
		// Urging with no lines stops at the empty message before any table is involved.
		assertEquals(str(R.string.lbl_urge_empty), message());
		order("G001", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		click(R.id.order_list_main_urge_btn);
		settle();
		assertEquals(str(R.string.lbl_urge_success), message());
		Object line = ((List<?>) field(bill("T01"), "lines")).get(0);
		// The sent line on the server's bill has urged set to 1.
		assertEquals(1, (int) field(line, "urged"));
	}

	/** O5 through the switch-table dialog: select a table, then open it with its people count. */
	@Test
	public void selectAndOpenTableFromDialog() {
		open();
		order("G001", 1);
		tableOption("T02", "select");
		// select only moves the header to T02's name A2; the table stays unopened until the open
		// option is used.
		assertEquals("A2", text(R.id.order_list_main_table_value));
		assertEquals(str(R.string.inner_unopen), text(R.id.order_list_main_table_status));
		tableOption("T02", "open table");
		assertTrue(AppSettings.storeOpen);
		assertEquals(str(R.string.inner_opened), text(R.id.order_list_main_table_status));
		assertEquals(1, (int) field(((Map<String, ?>) field(pos, "tables")).get("T02"), "status"));
		// The line ordered before the table was opened stays on the list.
		assertEquals(1, list().getAdapter().getCount());
	}

	/** O6: the sent bill moves to a free table (stored for the next start), then merges into a table that another tablet opened and released. */
	@Test
	public void changeThenMergeTables() {
		open();
		order("G001", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		// The bill object is kept to show that change moves the same server bill from T01 to T03.
		Object bill = bill("T01");
		tableOption("T03", "change");
		assertEquals("A3", text(R.id.order_list_main_table_value));
		assertEquals(0, (int) field(((Map<String, ?>) field(pos, "tables")).get("T01"), "status"));
		assertEquals(bill, bill("T03"));
		String id = AppSettings.consumeListId;
		// Clearing tableId and calling loadSettings proves that the table and the consume list id
		// were stored, not only held in memory.
		AppSettings.tableId = "";
		AppSettings.loadSettings();
		assertEquals("T03", AppSettings.tableId);
		assertEquals(id, AppSettings.consumeListId);

		// These two serviceClient calls give T02 a bill whose id, other, must become the current
		// consume list after the merge.
		String other = AppSettings.serviceClient.findOrderTime("T02", "002", "2");
		AppSettings.serviceClient.countOrderRows("T02", other, str(R.string.service_add_settle));
		tableOption("T02", "merge");
		assertEquals("A2", text(R.id.order_list_main_table_value));
		// After the merge, T02's bill is the current list and holds the one sent line, and T03 is
		// freed.
		assertEquals(other, AppSettings.consumeListId);
		assertEquals(1, ((List<?>) field(bill("T02"), "lines")).size());
		assertEquals(0, (int) field(((Map<String, ?>) field(pos, "tables")).get("T03"), "status"));
		assertEquals(1, list().getAdapter().getCount());
	}

	/** O11 customer asks for the bill; O13 back to waiter control; O12 the waiter clears the table. */
	@Test
	public void askForBillThenClearTable() {
		open();
		order("G001", 1);
		openTable("T01", "A1");
		click(R.id.order_list_main_waiter_ctrl_btn);
		// Under customer control the settle button is labelled btn_settle and asks for the bill.
		assertEquals(str(R.string.btn_settle), text(R.id.order_list_main_settle_btn));
		click(R.id.order_list_main_settle_btn);
		assertEquals(str(R.string.lbl_table_settle_confirm_customer), message());
		confirm();
		settle();
		assertEquals(str(R.string.lbl_operate_success_settle), message());
		// The first recorded server call carries the service_add_settle text, which shows that the
		// bill request was sent.
		assertTrue(((List<String>) field(pos, "calls")).get(0).contains(str(R.string.service_add_settle)));

		sleep();
		// Pressing waiter control again asks for a password, and 123 switches back to waiter
		// control.
		click(R.id.order_list_main_waiter_ctrl_btn);
		Dialog login = ShadowDialog.getLatestDialog();
		((android.widget.TextView) login.findViewById(R.id.edittext_pwd)).setText("123");
		clickIn(login, R.id.btn_ok);
		settle();
		assertTrue(activity.waiterCtrl);
		assertEquals(str(R.string.btn_rockover), text(R.id.order_list_main_settle_btn));
		// Under waiter control the same button clears the table: storeOpen turns false, T01 is
		// freed and the activity finishes with result code 6.
		click(R.id.order_list_main_settle_btn);
		assertEquals(str(R.string.lbl_table_settle_confirm), message());
		confirm();
		settle();
		assertFalse(AppSettings.storeOpen);
		assertEquals(0, (int) field(((Map<String, ?>) field(pos, "tables")).get("T01"), "status"));
		assertEquals(6, org.robolectric.Shadows.shadowOf(activity).getResultCode());
	}

	/** Opens the switch-table dialog, taps a table and the option whose label contains word. */
	private void tableOption(String tableId, String word) {
		// The switch-table button may have been pressed by an earlier call, so the click guard is
		// waited out first.
		sleep();
		activity.findViewById(R.id.btn_switch_table).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = dialog.findViewById(R.id.dialog_switch_table_list);
		// The grid fills in the background; the wait ends once it has rows and is visible.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getVisibility() == android.view.View.VISIBLE);
		int row = 0;
		// Rows are scanned for tableId; a table that is not present runs past the adapter's end
		// and fails.
		while (!tableId.equals(field(grid.getAdapter().getItem(row), "tableId"))) {
			row++;
		}
		pick(grid, row);
		AdapterView<?> options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_switch_list_listview);
		int opt = 0;
		// Option labels are lowercased before the substring test, so word must be given in lower
		// case.
		while (!String.valueOf(options.getAdapter().getItem(opt)).toLowerCase().contains(word)) {
			opt++;
		}
		pick(options, opt);
		Dialog last = ShadowDialog.getLatestDialog();
		// When the option opens DialogOpenTable, its confirm is pressed with the default people
		// count.
		if (last instanceof com.symetro.emenu.widget.DialogOpenTable) {
			clickIn(last, R.id.btn_confirm);
		}
		settle();
	}
}

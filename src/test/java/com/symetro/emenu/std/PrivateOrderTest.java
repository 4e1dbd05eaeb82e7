/*
 * Tests PrivateOrderActivity in mode 2; the screen keeps groups of filed bills on PosServer.
 * openScreen builds the activity and waits until the group list has an adapter; press and typeIn
 * drive its buttons and input dialogs, and toasts and dialogs are read back through Robolectric
 * shadows. Tests that file a bill first call settledBill, which submits an order from
 * OrderListActivity and then frees T01 through serviceClient, so the table picker finds a settled
 * bill. fileBill then walks the add dialogs in order: name, table, bill, dishes. Server state is
 * checked in its groups map, read with field.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.OrderGroup;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The private-kitchen console in mode 2 against the POS stand-in, opened as the order list's btn_private does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PrivateOrderTest extends OrderListTestBase {
	/**
	 * Built by openScreen, after any order-list setup the test needs.
	 */
	private PrivateOrderActivity screen;

	private ListView groups() {
		return screen.findViewById(R.id.private_type_list);
	}

	private ListView entries() {
		return screen.findViewById(R.id.private_archive_list);
	}

	private String shown(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private OrderGroup group(int pos) {
		// The group list's items are OrderGroup objects.
		return (OrderGroup) groups().getAdapter().getItem(pos);
	}

	private Map<String, ?> standInGroups() {
		// The server's groups map holds both groups and the archives filed under them, keyed by
		// id.
		return field(pos, "groups");
	}

	private void openScreen() {
		screen = Robolectric.buildActivity(PrivateOrderActivity.class, new Intent()).setup().get();
		// The adapter is set once the groups arrive; settle then lets the following background
		// loads finish.
		waitFor(() -> groups().getAdapter() != null);
		settle();
	}

	private void press(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** Fills the type dialog shown last and confirms it. */
	private Dialog typeIn(String name, String remark) {
		// Used for both the group dialog and the archive name dialog, which share these view ids.
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.dialog_private_table_input_name)).setText(name);
		((TextView) add.findViewById(R.id.dialog_private_table_input_remark)).setText(remark);
		clickIn(add, R.id.dialog_private_table_btn_ok);
		settle();
		// The dialog is returned so the caller can check that it stayed open after a refused name.
		return add;
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** P1: the groups of the stand-in with the selected group's remark and its (empty) bill list; refresh reloads. */
	@Test
	public void showsGroupsForTheBusinessDate() {
		openScreen();
		// The shown date is today's date in yyyy-MM-dd, so the expected value is taken from the
		// clock at run time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), shown(R.id.private_current_time));
		// The server starts with one group, which is selected, so its remark is shown.
		assertEquals(1, groups().getAdapter().getCount());
		assertEquals("贵宾档案", group(0).getName());
		assertEquals("常客", shown(R.id.private_type_remark));
		// getView is called directly so that the row layout is inflated at least once.
		assertNotNull(groups().getAdapter().getView(0, null, groups()));
		assertEquals(0, entries().getAdapter().getCount());

		press(R.id.private_bottom_btn_refresh);
		waitFor(() -> groups().getAdapter() != null);
		settle();
		assertEquals(1, groups().getAdapter().getCount());
	}

	/** P2: a new group is stored by the stand-in and listed with its name and remark; an empty name is refused. */
	@Test
	public void addsAGroup() {
		openScreen();
		press(R.id.private_type_btn_add);
		// An empty name keeps the dialog open, shows a toast and sends nothing, so the server
		// still has one group.
		Dialog refused = typeIn("", "周末");
		assertTrue(refused.isShowing());
		assertEquals(screen.getString(R.string.tips_private_archive_no_name), toast());
		assertEquals(1, standInGroups().size());

		// The refused dialog is dismissed so that the next add dialog becomes the latest one.
		refused.dismiss();
		press(R.id.private_type_btn_add);
		Dialog add = typeIn("家宴", "周末");
		assertTrue(!add.isShowing());
		assertEquals(2, standInGroups().size());
		// The new group is taken as the map's second value, so this relies on the map's iteration
		// order.
		Object stored = standInGroups().values().toArray()[1];
		assertEquals("家宴", field(stored, "name"));
		assertEquals("周末", field(stored, "remark"));
		assertEquals(2, groups().getAdapter().getCount());
		assertEquals("家宴", group(1).getName());
		// The new group becomes the selected one, so its remark is shown.
		assertEquals("周末", shown(R.id.private_type_remark));

		press(R.id.private_bottom_btn_refresh);
		waitFor(() -> groups().getAdapter() != null);
		settle();
		assertEquals(2, groups().getAdapter().getCount());
		assertEquals("家宴", group(1).getName());
	}

	/** P5: an empty group is deleted on the stand-in and from the list; then nothing is selected to file into. */
	@Test
	public void deletesAnEmptyGroup() {
		openScreen();
		// The only group is empty, so deleting it leaves none on the server or on the list.
		press(R.id.private_type_btn_delete);
		confirm();
		settle();
		assertEquals(0, standInGroups().size());
		assertEquals(0, groups().getAdapter().getCount());

		// With no group selected, both adding an archive and deleting a group stop at a toast.
		press(R.id.private_archive_btn_add);
		assertEquals(screen.getString(R.string.lbl_private_need_type), toast());
		press(R.id.private_type_btn_delete);
		assertEquals(screen.getString(R.string.lbl_private_no_data), toast());
	}

	/** A bill with two dishes on T01, submitted from the order list and then closed at the till. */
	private String settledBill() {
		open();
		// The bill comes from the order list so that it has real submitted lines: two G001 rows.
		order("G001", 2);
		openTable("T01", "A1");
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
		String id = AppSettings.consumeListId;
		// Frees T01 on the server, as closing the bill at the till does.
		AppSettings.serviceClient.updateTableFlag("T01", "001", false);
		// The consume list id is also the key of the server's bills map.
		return id;
	}

	/** Picks table tableId in the switch-table dialog shown last, then its only option (select). */
	private void pickTable(String tableId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = dialog.findViewById(R.id.dialog_switch_table_list);
		// The grid fills in the background, so rows are waited for before the scan.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int row = 0;
		while (!tableId.equals(field(grid.getAdapter().getItem(row), "tableId"))) {
			row++;
		}
		pick(grid, row);
		// Here the option list has only the select option, so index 0 is picked.
		pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_switch_list_listview), 0);
		settle();
	}

	/** Files T01's settled bill as 王先生 into the only group, with all its dishes; returns the archive's id. */
	private String fileBill(String bill) {
		press(R.id.private_archive_btn_add);
		typeIn("王先生", "不吃辣");
		pickTable("T01");
		AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_private_consume_list);
		// Row 0 is the only settled bill of T01.
		pick(list, 0);
		clickIn(ShadowDialog.getLatestDialog(), R.id.dialog_private_table_btn_ok);
		// The dishes dialog loads in the background; the wait ends once its goods list exists.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_private_goods_list) != null);
		settle();
		Dialog goods = ShadowDialog.getLatestDialog();
		// Both G001 rows are offered before confirming.
		assertEquals(2, ((AdapterView<?>) goods.findViewById(R.id.dialog_private_goods_list)).getAdapter().getCount());
		clickIn(goods, R.id.dialog_private_table_btn_ok);
		settle();
		// The new archive is the first entry, and its code is the archive's id on the server.
		return ((ConsumeOrder) entries().getAdapter().getItem(0)).getCode();
	}

	private Object standInGroup(String id) {
		return standInGroups().get(id);
	}

	/**
	 * P3: the archive name is required; the chosen table's settled bills of the last days are listed; the picked
	 * bill's dishes are filed under a new archive of the selected group, listed with its name and remark.
	 */
	@Test
	public void filesASettledBill() {
		String bill = settledBill();
		openScreen();
		press(R.id.private_archive_btn_add);
		Dialog refused = typeIn("", "不吃辣");
		// An empty archive name is refused with a toast.
		assertEquals(screen.getString(R.string.tips_private_type_no_name), toast());
		refused.dismiss();
		press(R.id.private_archive_btn_add);
		typeIn("王先生", "不吃辣");
		pickTable("T01");
		Dialog bills = ShadowDialog.getLatestDialog();
		AdapterView<?> list = bills.findViewById(R.id.dialog_private_consume_list);
		// Only the T01 bill is listed; its day and time columns joined with a space must equal the
		// server's openTime.
		assertEquals(1, list.getAdapter().getCount());
		String opened = field(((Map<String, ?>) field(pos, "bills")).get(bill), "openTime");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(opened, ((TextView) row.findViewById(R.id.item_private_consume_day)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_private_consume_time)).getText());
		bills.dismiss();

		String archive = fileBill(bill);
		assertEquals(1, entries().getAdapter().getCount());
		row = entries().getAdapter().getView(0, null, entries());
		assertEquals("王先生", ((TextView) row.findViewById(R.id.item_private_archive_name)).getText().toString());
		assertEquals("不吃辣", ((TextView) row.findViewById(R.id.item_private_archive_remark)).getText().toString());
		// On the server, the group's entries pair an archive id with a bill id, and the archive's
		// own entries hold the filed dishes with the goods id in column 1.
		List<String[]> filed = field(standInGroup(group(0).getId()), "entries");
		assertEquals(archive, filed.get(0)[0]);
		assertEquals(bill, filed.get(0)[1]);
		assertEquals("G001", ((List<String[]>) field(standInGroup(archive), "entries")).get(0)[1]);

		// the archive is listed again, from the stand-in, after a refresh
		press(R.id.private_bottom_btn_refresh);
		// The wait ends when the reloaded list holds exactly one archive.
		waitFor(() -> entries().getAdapter() != null && entries().getAdapter().getCount() == 1);
		assertEquals("王先生", ((ConsumeOrder) entries().getAdapter().getItem(0)).getName());
		assertEquals("不吃辣", ((ConsumeOrder) entries().getAdapter().getItem(0)).getRemark());
	}

	/** P4: tapping a filed bill lists its dishes, all ticked; confirming adds them to the current order. */
	@Test
	public void reordersAFiledBill() {
		String bill = settledBill();
		openScreen();
		fileBill(bill);
		pick(entries(), 0);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_private_goods_list) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog goods = ShadowDialog.getLatestDialog();
		assertEquals("王先生", ((TextView) goods.findViewById(R.id.dialog_private_goods_title)).getText().toString());
		AdapterView<?> list = goods.findViewById(R.id.dialog_private_goods_list);
		// Here the goods list of the filed bill has one line.
		assertEquals(1, list.getAdapter().getCount());
		// The G001 count is taken before confirming, so the check is relative to the rows
		// settledBill already left.
		String before = query("select count(*) from ConsumeDetail where goodsId = 'G001'");
		clickIn(goods, R.id.dialog_private_table_btn_ok);
		settle();
		// Confirming adds one G001 row and shows a message titled with the add-success string.
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), query("select count(*) from ConsumeDetail where goodsId = 'G001'"));
		assertEquals(screen.getString(R.string.lbl_private_add_success),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_title)).getText().toString());
	}

	/** P5: a group holding a filed bill cannot be deleted; in edit mode a filed bill is deleted on confirmation. */
	@Test
	public void deletesAFiledBill() {
		String bill = settledBill();
		openScreen();
		String archive = fileBill(bill);
		press(R.id.private_type_btn_delete);
		// The group holds an archive, so deletion stops at a toast and the server keeps one group
		// with no parent.
		assertEquals(screen.getString(R.string.lbl_private_cannot_delete), toast());
		assertEquals(1, standInGroups().values().stream().filter(g -> field(g, "parent") == null).count());

		// The archive delete button switches the list into edit mode, and tapping the row then
		// asks for confirmation.
		press(R.id.private_archive_btn_delete);
		pick(entries(), 0);
		confirm();
		settle();
		assertEquals(0, entries().getAdapter().getCount());
		// Deleting the archive also empties the group's entries on the server.
		assertTrue(((List<?>) field(standInGroup(group(0).getId()), "entries")).isEmpty());

		// The archive delete button is pressed a second time after the guard delay, and the now
		// empty group is then deleted.
		sleep();
		press(R.id.private_archive_btn_delete);
		press(R.id.private_type_btn_delete);
		confirm();
		settle();
		assertEquals(0, groups().getAdapter().getCount());
	}
}

/*
 * Exercises a member's consumption history against a local PosServer. A bill is placed, linked and
 * closed through the service client. The history dialog is then opened from the member operation
 * dialog, and one past bill's dishes are ordered onto the current bill. openHistory waits for the
 * history's wait dialog to close because the bill list loads in the background. The re-order test
 * then reads ConsumeDetail for bill L900 to see the dishes stored locally, and the second test
 * checks the refusals for no picked bill and for an end time before the start time.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.AdapterView;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.bill.ClientTests;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** M11: a member's past bills in mode 2 against the POS stand-in, and re-ordering one bill's dishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class MemberHistoryTest extends DialogTestBase {

	@Before
	public void startPos() throws Exception {
		AppSettings.storeOpen = false;
		usePos();
	}

	/** C1001 dined at T01 on 2 x 宫保鸡丁 and 1 x 麻婆豆腐, then the table was cleared. */
	private static void pastBill() {
		OrderRepository client = AppSettings.serviceClient;
		// findOrderTime supplies the bill id that the calls below use. insertOrderList and
		// updateTableFlag must each return 10, or the set-up fails before any dialog opens.
		String bill = client.findOrderTime("T01", "001", "2");
		List<OrderItem> lines = new ArrayList<>();
		lines.add(ClientTests.item("G001", "宫保鸡丁", 2, 38));
		lines.add(ClientTests.item("G002", "麻婆豆腐", 1, 28));
		assertEquals(10, client.insertOrderList(bill, "T01", "001", lines));
		client.removeOrderItem(bill, "C1001", "888");
		assertEquals(10, client.updateTableFlag("T01", "001", true));
	}

	private DialogMemberConsumeHistory openHistory() {
		MemberInfo member = new MemberInfo();
		member.setMemberId("C1001");
		member.setMemberName("王五");
		DialogMemberOperate operate = new DialogMemberOperate(activity);
		operate.showMember(member, AppSettings.consumeListId);
		operate.setListener(callback);
		operate.show();
		click(operate, R.id.btn_consumer_history);
		// A wait dialog shown after the history dialog would be the latest one, so the history
		// dialog is found by its type among all shown dialogs.
		DialogMemberConsumeHistory history = (DialogMemberConsumeHistory) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof DialogMemberConsumeHistory).findFirst().get();
		waitFor(() -> !history.waitDialog.isShowing());
		return history;
	}

	@Test
	public void pastBillsDishesAreOrderedAgain() {
		pastBill();
		AppSettings.consumeListId = "L900";
		// the current order has been read, as the order screens do before a member logs in
		ConsumeDetailStore.listDetailsByList("L900", AppSettings.curLanguage);
		DialogMemberConsumeHistory history = openHistory();
		AdapterView<?> bills = history.findViewById(R.id.listview_preconsumes_list);
		assertEquals(1, bills.getAdapter().getCount());
		pick(bills, 0);
		click(history, R.id.btn_confirm);
		// Confirm loads the bill's lines in the background and only then shows the dish list
		// dialog, so the test polls for that dialog type.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogPrivateListGoods);
		Dialog goods = ShadowDialog.getLatestDialog();
		AdapterView<?> dishes = goods.findViewById(R.id.dialog_private_goods_list);
		assertEquals("宫保鸡丁", ((OrderItem) dishes.getAdapter().getItem(0)).getName());
		click(goods, R.id.dialog_private_table_btn_ok);
		assertEquals(activity.getString(R.string.tips_selected_consumes_added), shownMessage());
		// The member operation callback receives an empty argument array once the dishes are
		// added.
		assertEquals(0, updates.get(0).length);
		assertFalse(goods.isShowing());
		assertFalse(history.isShowing());
		// Sorting by goodsID inside the subquery makes the group_concat order stable. The
		// quantities are stored as floating values, so they print as 2.0 and 1.0.
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(
				"select group_concat(goodsID||'x'||qty) from (select goodsID,qty from ConsumeDetail where consumeListID='L900' order by goodsID)", null)) {
			c.moveToFirst();
			assertEquals("G001x2.0,G002x1.0", c.getString(0));
		}
	}

	@Test
	public void historyNeedsAPickedBillAndAValidRange() {
		DialogMemberConsumeHistory history = openHistory();
		// With no bill picked, confirm only shows a message and sends nothing.
		click(history, R.id.btn_confirm);
		assertEquals(activity.getString(R.string.tips_not_select_preconsumelist), shownMessage());
		// An end time one day before the start time makes the range invalid, so refresh is refused
		// with a message.
		type(history, R.id.edittext_time_start, "2030-01-02 00:00:00");
		type(history, R.id.edittext_time_end, "2030-01-01 00:00:00");
		click(history, R.id.btn_refresh);
		assertEquals(activity.getString(R.string.lbl_tips_time_invalid), shownMessage());
		assertTrue(updates.isEmpty());
	}
}

/*
 * Tests ordering from the menu and the more-functions jobs that reach the PosServer started by
 * MainTestBase. Local results are read with query() from ConsumeDetail and ConsumePackageDetail
 * and from the order badge. Server results are read from PosServer's private calls list by
 * reflection. openTable() runs before startMain wherever a table with sent lines is needed,
 * because it sets AppSettings.tableId and consumeListId before the menu is built. memberLogin()
 * drives the member login dialog and returns the member card once it shows.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.bill.ClientTests;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogCallService;
import com.symetro.emenu.widget.DialogMemberLogin;
import com.symetro.emenu.widget.DialogMemberOperate;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogPrivateListGoods;
import com.symetro.emenu.widget.DialogTemporaryDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering from the menu (quick add, market-price dish) and the more-functions jobs that reach the POS stand-in:
 * service calls and members. The demo licence shows only the About item of the popup, so the service and member
 * items are chosen through the popup's own listener, as the licensed popup would.
 */
public class MainOrderTest extends MainTestBase {

	@Test
	public void quickAddDishAndPackage() {
		startMain();
		View chicken = row("G001");
		click(chicken.findViewById(R.id.item_goods_list_order));
		assertEquals(View.VISIBLE, chicken.findViewById(R.id.item_goods_list_flag).getVisibility());
		assertEquals("1", text(main, R.id.order_number));
		assertEquals(View.VISIBLE, main.findViewById(R.id.order_number).getVisibility());
		// printf fixes the quantity to one decimal, so a quantity of 1 is compared as "1.0"; the
		// quick add writes it under the bill L900 set in MainTestBase.
		assertEquals("1.0", query("select printf('%.1f', qty) from ConsumeDetail where consumeListID='L900' and goodsID='G001'"));
		click(row("G005").findViewById(R.id.item_goods_list_order));
		// the badge counts order lines: the fixed lunch set is written with a line for each of its dishes
		assertEquals("5", text(main, R.id.order_number));
		assertEquals("1.0", query("select printf('%.1f', qty) from ConsumeDetail where consumeListID='L900' and goodsID='G005'"));
		// The subquery sorts the IDs because group_concat keeps no order of its own.
		assertEquals("G001,G002,G004", query("select group_concat(goodsID) from (select goodsID from ConsumePackageDetail order by goodsID)"));
	}

	@Test
	public void marketPriceDishTakesTheTypedPriceAndRefusesABadOne() {
		// a dish with no menu price is ordered at a price typed in
		AppSettings.databaseHelper.getWritableDatabase().execSQL("update GoodsInfo set unitPrice=0 where goodsID='G003'");
		// The price update runs before startMain, so the goods the menu loads already carry the
		// zero price.
		startMain();
		View soup = row("G003");
		click(soup.findViewById(R.id.item_goods_list_order));
		Dialog dialog = latestDialog();
		assertTrue(dialog instanceof DialogTemporaryDetail);
		((TextView) dialog.findViewById(R.id.edittext_name)).setText("时价汤");
		((TextView) dialog.findViewById(R.id.edittext_price)).setText("12,5");
		click(dialog.findViewById(R.id.btn_confirm));
		// A comma as the decimal mark is refused with the price-format message, and nothing is
		// written for G003.
		assertEquals(main.getString(R.string.lbl_operate_failure_price_format), text(latestDialog(), R.id.message_content));
		assertNull(query("select qty from ConsumeDetail where goodsID='G003'"));
		((TextView) dialog.findViewById(R.id.edittext_price)).setText("26.5");
		// One tap on increase gives the stored quantity of 2.0 checked below.
		click(dialog.findViewById(R.id.goods_detail_main_qty_increase_btn));
		click(dialog.findViewById(R.id.btn_confirm));
		assertFalse(dialog.isShowing());
		assertEquals("26.5|2.0", query("select printf('%.1f|%.1f', unitPrice, qty) from ConsumeDetail where goodsID='G003'"));
		// endsWith is used because the stored name may carry more text in front of the typed name.
		assertTrue(query("select goodsName from ConsumeDetail where goodsID='G003'").endsWith("时价汤"));
		assertEquals(View.VISIBLE, soup.findViewById(R.id.item_goods_list_flag).getVisibility());
		assertEquals("1", text(main, R.id.order_number));
	}

	@Test
	public void serviceCallReachesThePosServer() throws Exception {
		String bill = openTable();
		startMain();
		new MainMoreMenuListener(main).onFuncSelected(2);
		Dialog services = latestDialog();
		assertTrue(services instanceof DialogCallService);
		AdapterView<?> list = services.findViewById(R.id.dialog_switch_list_listview);
		pick(list, 0);
		// The call completes after the click, so the test waits for the result message dialog to
		// appear.
		waitFor(() -> latestDialog() instanceof DialogMessage);
		assertEquals(main.getString(R.string.lbl_operate_success), text(latestDialog(), R.id.message_content));
		assertFalse(services.isShowing());
		Field calls = PosServer.class.getDeclaredField("calls");
		calls.setAccessible(true);
		String call = ((List<String>) calls.get(pos)).get(0);
		// The call text starts with the table, the bill and the first service's label, joined by
		// bars; the call itself is the failure message, so a failure shows it.
		assertTrue(call, call.startsWith("T01|" + bill + "|" + main.getString(R.string.service_add_tea)));
	}

	@Test
	public void memberCardShowsTheOpenTablesSums() {
		openTable();
		AppSettings.storeOpen = true;
		startMain();
		DialogMemberOperate card = memberLogin();
		assertEquals("C1001", text(card, R.id.textview_customer_card_value));
		assertEquals("王五", text(card, R.id.textview_customer_name_value));
		// The sums arrive after the card shows, so the test waits for the summary block to become
		// visible.
		waitFor(() -> card.findViewById(R.id.linearlayout_summary).getVisibility() == View.VISIBLE);
		// 2 x 38 + 28, member prices 2 x 34 + 25, no service charge
		assertEquals("104.00", text(card, R.id.textview_consumer_sum_value));
		// The bargain is the gap between the two sums: 104.00 - 93.00 = 11.00.
		assertEquals("11.00", text(card, R.id.textview_consumer_bargain_value));
		assertEquals("93.00", text(card, R.id.textview_consumer_settle_value));
	}

	@Test
	public void pastBillsDishesAreOrderedAgain() {
		String bill = openTable();
		AppSettings.serviceClient.removeOrderItem(bill, "C1001", "888");
		assertEquals(10, AppSettings.serviceClient.updateTableFlag("T01", "001", true));
		// With tableId cleared and consumeListId set back to L900, the menu starts on that bill,
		// so dishes ordered again land under L900.
		AppSettings.tableId = "";
		AppSettings.consumeListId = "L900";
		startMain();
		DialogMemberOperate card = memberLogin();
		click(card.findViewById(R.id.btn_consumer_history));
		Dialog history = shown(com.symetro.emenu.widget.DialogMemberConsumeHistory.class);
		AdapterView<?> bills = history.findViewById(R.id.listview_preconsumes_list);
		// The history list fills after the dialog opens, and exactly one past bill is expected in
		// it.
		waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
		pick(bills, 0);
		click(history.findViewById(R.id.btn_confirm));
		waitFor(() -> latestDialog() instanceof DialogPrivateListGoods);
		click(latestDialog().findViewById(R.id.dialog_private_table_btn_ok));
		// The past bill's 2 x G001 and 1 x G002 come back as new lines of L900, and the badge
		// counts the two lines.
		assertEquals("G001x2.0,G002x1.0", query("select group_concat(goodsID||'x'||qty) from (select goodsID,qty from ConsumeDetail"
				+ " where consumeListID='L900' order by goodsID)"));
		assertEquals("2", text(main, R.id.order_number));
	}

	/** Opens table T01 on the stand-in with 2 x 宫保鸡丁 and 1 x 麻婆豆腐 sent, as a waiter would have. */
	private String openTable() {
		OrderRepository client = AppSettings.serviceClient;
		// findOrderTime returns the bill number used both for the lines and for the AppSettings
		// values set below.
		String bill = client.findOrderTime("T01", "001", "2");
		List<OrderItem> lines = new ArrayList<>();
		lines.add(ClientTests.item("G001", "宫保鸡丁", 2, 38));
		lines.add(ClientTests.item("G002", "麻婆豆腐", 1, 28));
		assertEquals(10, client.insertOrderList(bill, "T01", "001", lines));
		AppSettings.tableId = "T01";
		AppSettings.consumeListId = bill;
		return bill;
	}

	private DialogMemberOperate memberLogin() {
		// The member item is reached as function 4 of the popup's listener; after login, the card
		// is found with shown().
		new MainMoreMenuListener(main).onFuncSelected(4);
		Dialog login = latestDialog();
		assertTrue(login instanceof DialogMemberLogin);
		((TextView) login.findViewById(R.id.edittext_code)).setText("C1001");
		((TextView) login.findViewById(R.id.edittext_pwd)).setText("888");
		click(login.findViewById(R.id.btn_ok));
		waitFor(() -> shown(DialogMemberOperate.class) != null);
		return shown(DialogMemberOperate.class);
	}
}

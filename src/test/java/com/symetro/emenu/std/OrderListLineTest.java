/*
 * Tests the per-row jobs of the order list screen on the activity prepared by OrderListTestBase.
 * sentLine() is the shared set-up for the server-side jobs. It orders G003, opens table T01,
 * raises the line to 2 through the number picker and submits, so the line exists both locally and
 * in the PosServer's bill. Local effects are read from ConsumeDetail with query(), and server
 * effects are read from the bill's lines by reflection through field(). settle() is called after
 * each job before anything is checked.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Row jobs of the order list (O10, O17-O21) from the row popup, in mode 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderListLineTest extends OrderListTestBase {

	/** Opens T01 with a line of 2 of the market-price G003 and sends it. */
	private void sentLine() {
		open();
		order("G003", 1);
		openTable("T01", "A1");
		rowAction(0, R.id.order_list_main_item_qty_btn);
		Dialog picker = ShadowDialog.getLatestDialog();
		((TextView) picker.findViewById(R.id.number_picker_input)).setText("2");
		clickIn(picker, R.id.number_picker_positive);
		// Before sending, the row popup already offers the price button for this dish.
		assertEquals(View.VISIBLE, popupButton(R.id.order_list_main_item_price_btn).getVisibility());
		click(R.id.order_list_main_submit_btn);
		confirm();
		settle();
	}

	/** Taps the first row and answers a button of its popup. */
	private View popupButton(int button) {
		// Picking row 0 opens the row popup, and the button is looked up in its content, so
		// callers can check its visibility without pressing it.
		pick(list(), 0);
		return activity.detailPopup.getContentView().findViewById(button);
	}

	private Object serverLine() {
		// The bill is looked up again on every call, taking the first line of T01's bill on the
		// server.
		return ((List<?>) field(bill("T01"), "lines")).get(0);
	}

	/** O17 quantity of an unsent line; O20 deleting an unsent line. */
	@Test
	public void editAndDeleteUnsentLine() {
		open();
		order("G001", 1);
		// The summary is recomputed directly after the order, so the price field includes the new
		// line.
		OrderListActivity.updateSummary(activity, null, null);
		rowAction(0, R.id.order_list_main_item_qty_btn);
		Dialog picker = ShadowDialog.getLatestDialog();
		((TextView) picker.findViewById(R.id.number_picker_input)).setText("2");
		clickIn(picker, R.id.number_picker_positive);
		assertEquals("2", query("select cast(qty as integer) from ConsumeDetail"));
		// One G001 at 38.00, raised to 2, gives 2 x 38.00 = 76.00.
		assertEquals("76.00", text(R.id.order_list_main_summary_price));

		rowAction(0, R.id.order_list_main_item_cancel_btn);
		confirm();
		settle();
		assertEquals("0", query("select count(*) from ConsumeDetail"));
		assertEquals(0, list().getAdapter().getCount());
	}

	/** O10 hold all (customer control), send the held line, and start all: the POS fires it. */
	@Test
	public void holdAndFire() {
		sentLine();
		order("G004", 1);
		OrderListActivity.updateSummary(activity, null, null);
		click(R.id.order_list_main_waiter_ctrl_btn);
		OrderListActivity.showMorePopup(activity, activity.findViewById(R.id.order_list_main_more_btn));
		activity.stopBtn.performClick();
		confirm();
		settle();
		// Hold all sets callFlag to 1 on the unsent G004 line before it is sent.
		assertEquals("1", query("select callFlag from ConsumeDetail where goodsID='G004'"));
		submitAfterWaiterLogin();
		// The held line is the bill's second line, after sentLine's G003.
		Object held = ((List<?>) field(bill("T01"), "lines")).get(1);
		assertTrue((boolean) field(held, "held"));
		assertEquals("1", query("select callFlag from ConsumeDetail where goodsID='G004'"));
		OrderListActivity.showMorePopup(activity, activity.findViewById(R.id.order_list_main_more_btn));
		activity.beginBtn.performClick();
		confirm();
		settle();
		assertEquals("0", query("select callFlag from ConsumeDetail where goodsID='G004'"));
		assertTrue((boolean) field(held, "fired"));
	}

	/** O18 price of a sent line, O19 served, O21 gift, O20 withdraw, with the checks of the reason and quantity. */
	@Test
	public void sentLineJobs() {
		sentLine();
		assertEquals(View.VISIBLE, popupButton(R.id.order_list_main_item_price_btn).getVisibility());
		rowAction(0, R.id.order_list_main_item_price_btn);
		Dialog keys = ShadowDialog.getLatestDialog();
		clickIn(keys, R.id.numkeyboard_button_3);
		clickIn(keys, R.id.numkeyboard_button_0);
		clickIn(keys, R.id.numkeyboard_button_ok);
		settle();
		// The keys 3, 0 and OK set the price to 30, and with a quantity of 2 the summary becomes 2
		// x 30.00 = 60.00.
		assertEquals(30.0, (double) field(serverLine(), "price"), 0.001);
		assertEquals("60.00", text(R.id.order_list_main_summary_price));

		assertEquals(View.VISIBLE, popupButton(R.id.order_list_main_item_served_btn).getVisibility());
		rowAction(0, R.id.order_list_main_item_served_btn);
		settle();
		assertTrue((boolean) field(serverLine(), "served"));

		rowAction(0, R.id.order_list_main_item_gift_btn);
		Dialog gift = ShadowDialog.getLatestDialog();
		clickIn(gift, R.id.btn_confirm);
		// A confirm with no reason leaves the gift dialog open.
		assertTrue(gift.isShowing());
		((TextView) gift.findViewById(R.id.edittext_reason_temp)).setText("老客");
		sleep();
		clickIn(gift, R.id.btn_confirm);
		settle();
		// The gift covers the whole line, 2 of 2.
		assertEquals(2f, (float) field(serverLine(), "gifted"), 0.001);
		assertEquals("1", query("select giftFlag from ConsumeDetail"));

		rowAction(0, R.id.order_list_main_item_cancel_btn);
		Dialog cancel = ShadowDialog.getLatestDialog();
		((TextView) cancel.findViewById(R.id.edittext_num)).setText("3");
		((TextView) cancel.findViewById(R.id.edittext_reason_temp)).setText("上错");
		clickIn(cancel, R.id.btn_confirm);
		// A withdrawal of 3 from a line of 2 is refused, and the dialog stays open.
		assertTrue(cancel.isShowing());
		((TextView) cancel.findViewById(R.id.edittext_num)).setText("1");
		((TextView) cancel.findViewById(R.id.edittext_reason_temp)).setText("");
		sleep();
		clickIn(cancel, R.id.btn_confirm);
		// A valid quantity of 1 with an empty reason is refused as well.
		assertTrue(cancel.isShowing());
		((TextView) cancel.findViewById(R.id.edittext_reason_temp)).setText("上错");
		// With a reason typed and the first listed reason picked, the third confirm goes through.
		pick(cancel.findViewById(R.id.listview_cancel_reasons), 0);
		sleep();
		clickIn(cancel, R.id.btn_confirm);
		settle();
		// Only 1 of the 2 is withdrawn, and the server keeps a non-empty reason.
		assertEquals(1f, (float) field(serverLine(), "cancelled"), 0.001);
		assertTrue(!((String) field(serverLine(), "cancelReason")).isEmpty());
	}
}

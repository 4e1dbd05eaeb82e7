/*
 * Tests the order-list dialogs by filling each one as a user would and comparing the arguments
 * sent to callback, or the message shown. Before each test the lookup tables for periods, cancel
 * reasons, gift reasons and bill remarks are emptied and given one known row each. line is set up
 * as a two-portion order line that the cancel and gift dialogs act on. Helpers open the cancel,
 * gift, number picker and temporary-dish dialogs, so each test varies only the input. A refusal is
 * checked either as a DialogMessage text or as no message at all where the dialog stays silent.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.AdapterView;

import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.PeriodItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order-list dialogs: period (O8), bill remark (O9), cancel and gift (O20, O21), call service (M9), quantity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class OrderDialogsTest extends DialogTestBase {

	/**
	 * Shared order line; the cancel and gift dialogs write their reason into it, and the tests
	 * read it back.
	 */
	private final OrderItem line = new OrderItem();

	@Before
	public void setUpLookups() {
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		// Emptying the tables first keeps the imported rows out, so each list starts from exactly
		// the row inserted below.
		for (String table : new String[] {"SupplyPeriod", "CancelReasons", "GiftReasons", "BillRemarks"}) {
			db.delete(table, null, null);
		}
		db.execSQL("insert into SupplyPeriod(periodID,periodName,remark,beginTime) values('1','午市','','11:00')");
		db.execSQL("insert into CancelReasons(id,reason,remark) values('1','上错菜','')");
		db.execSQL("insert into GiftReasons(id,reason,remark) values('1','老顾客','')");
		db.execSQL("insert into BillRemarks(id,remark) values('1','不要香菜')");
		line.setGoodsName("宫保鸡丁");
		line.setQuantity(2);
	}

	private static AdapterView<?> list(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	@Test
	public void periodPickedFromList() {
		DialogSwitchPeriod dialog = new DialogSwitchPeriod(activity);
		dialog.setListener(callback);
		dialog.show();
		AdapterView<?> periods = list(dialog, R.id.dialog_switch_list_listview);
		// One period row is inserted but the list holds two entries, so the dialog adds one of its
		// own; position 0 is the inserted 午市 row.
		assertEquals(2, periods.getAdapter().getCount());
		pick(periods, 0);
		assertEquals("午市", ((PeriodItem) updates.get(0)[0]).getName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void billRemarkFromPresetReachesCallback() {
		DialogAllBillRemark dialog = new DialogAllBillRemark(activity);
		dialog.setCallback(callback);
		dialog.show();
		// Picking a preset copies its text into the edit box, and confirm sends that text followed
		// by the dialog itself.
		pick(list(dialog, R.id.listview_remark), 0);
		assertEquals("不要香菜", text(dialog, R.id.edittext_remark));
		click(dialog, R.id.btn_confirm);
		assertEquals(Arrays.asList("不要香菜", dialog), Arrays.asList(updates.get(0)));
	}

	private DialogCancelGoods cancel(String reason, String quantity) {
		DialogCancelGoods dialog = new DialogCancelGoods(activity);
		dialog.setGoods(line);
		dialog.setCallback(callback);
		dialog.show();
		// A null reason picks the first preset; any other value is typed in as a free-text reason.
		if (reason == null) {
			pick(list(dialog, R.id.listview_cancel_reasons), 0);
		} else {
			type(dialog, R.id.edittext_reason_temp, reason);
		}
		type(dialog, R.id.edittext_num, quantity);
		click(dialog, R.id.btn_confirm);
		return dialog;
	}

	@Test
	public void cancelWithPresetReason() {
		cancel(null, "1");
		// The callback gets the line, the quantity as the typed text and the reason, and the
		// reason is also stored on the line.
		assertEquals(Arrays.asList(line, "1", "上错菜"), Arrays.asList(updates.get(0)));
		assertEquals("上错菜", line.getCancelReason());
	}

	@Test
	public void cancelChecksReasonAndQuantity() {
		// Each call opens a new dialog. An empty reason is refused first, then a quantity of 3
		// against the line's 2, then an empty quantity.
		cancel("", "1");
		assertEquals(activity.getString(R.string.tips_order_cancel_reason), shownMessage());
		cancel("客人不要", "3");
		assertEquals(activity.getString(R.string.tips_please_input_valid_number), shownMessage());
		cancel("客人不要", "");
		assertEquals(activity.getString(R.string.tips_please_input_valid_number), shownMessage());
		assertTrue(updates.isEmpty());
	}

	private DialogGiftGoods gift() {
		DialogGiftGoods dialog = new DialogGiftGoods(activity);
		dialog.setSelectedConsume(line);
		dialog.setListener(callback);
		dialog.show();
		return dialog;
	}

	@Test
	public void giftWithPresetReason() {
		DialogGiftGoods dialog = gift();
		pick(list(dialog, R.id.listview_gift_goods), 0);
		click(dialog, R.id.btn_confirm);
		// The gift callback passes the same OrderItem instance, already carrying the reason.
		assertSame(line, updates.get(0)[0]);
		assertEquals("老顾客", line.getGiftReason());
	}

	@Test
	public void giftNeedsReason() {
		click(gift(), R.id.btn_confirm);
		assertEquals(activity.getString(R.string.tips_order_gift_reason), shownMessage());
		assertTrue(updates.isEmpty());
	}

	@Test
	public void callServicePassesTheServiceText() {
		DialogCallService dialog = new DialogCallService(activity);
		dialog.setListener(callback);
		dialog.show();
		pick(list(dialog, R.id.dialog_switch_list_listview), 0);
		// The first service entry is the add-tea string resource, and the callback gets that text
		// together with the dialog.
		assertEquals(Arrays.asList(activity.getString(R.string.service_add_tea), dialog), Arrays.asList(updates.get(0)));
	}

	private final List<String> picked = new ArrayList<>();

	private Dialog picker(String value, boolean decimal) {
		// The constructor shows the dialog itself, so the helper finds it as the latest dialog.
		// picked collects the string values the listener receives.
		new NumberPickerDialog(activity, value, decimal, false).setListener(picked::add);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void quantityStepsAndTypedValues() {
		Dialog dialog = picker("2", false);
		View number = dialog.findViewById(R.id.number_picker);
		// A bare ACTION_UP on the increment button counts as one step, so 2 becomes 3.
		number.findViewById(R.id.increment).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		click(dialog, R.id.number_picker_positive);
		assertEquals(Arrays.asList("3"), picked);
		assertFalse(dialog.isShowing());

		dialog = picker("1.50", true);
		((TextView) dialog.findViewById(R.id.number_picker).findViewById(R.id.number_picker_input)).setText("12");
		click(dialog, R.id.number_picker_positive);
		assertEquals("12.50", picked.get(1));
	}

	@Test
	public void zeroQuantityIsRefused() {
		Dialog dialog = picker("0", false);
		// Zero is refused silently: no value is sent, the dialog stays open and no message is
		// shown.
		click(dialog, R.id.number_picker_positive);
		assertTrue(picked.isEmpty());
		assertTrue(dialog.isShowing());
		assertNull(shownMessage());
	}

	private DialogTemporaryDetail temporary(String name, String price) {
		DialogTemporaryDetail dialog = new DialogTemporaryDetail(activity, "G001", null);
		dialog.setResultListener(callback);
		dialog.show();
		type(dialog, R.id.edittext_name, name);
		type(dialog, R.id.edittext_price, price);
		return dialog;
	}

	@Test
	public void temporaryDishWithPriceQuantityAndDemand() {
		DialogTemporaryDetail dialog = temporary("时价鱼", "88.5");
		// One increase from the starting quantity gives the 2f in the expected arguments.
		click(dialog, R.id.goods_detail_main_qty_increase_btn);
		AdapterView<?> demands = list(dialog, R.id.dialog_demand_gridview);
		pick(demands, 0);
		click(dialog, R.id.btn_confirm);
		// demand text is keyed by demand id ([1] = 少油), as DemandDao reads it; the summary shows the name
		assertEquals(Arrays.asList("时价鱼", 88.5f, 2f, "[1]", 0f, "", "少油", "1"), Arrays.asList(updates.get(0)));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void temporaryDishChecksNameAndPrice() {
		// An empty name is refused without a message, while a price that does not parse gets the
		// price-format message; neither reaches callback.
		click(temporary("", "10"), R.id.btn_confirm);
		assertNull(shownMessage());
		click(temporary("时价鱼", "abc"), R.id.btn_confirm);
		assertEquals(activity.getString(R.string.lbl_operate_failure_price_format), shownMessage());
		assertTrue(updates.isEmpty());
	}
}

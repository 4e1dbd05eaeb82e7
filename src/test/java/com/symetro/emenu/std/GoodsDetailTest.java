/*
 * Drives GoodsDetailActivity through the helpers of MainTestBase. startMain brings up the main
 * screen, openDetail opens a dish's detail, click, pick and latestDialog work views and dialogs,
 * and query reads the database. Each test acts on the screen and then checks both the views and
 * the ConsumeDetail or ConsumePackageDetail rows written, so the screen flow and the stored order
 * are pinned together. Ordering from a detail finishes it with result code 11.
 */
package com.symetro.emenu.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogPackageAlter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The dish detail opened from the menu (or from an unsent order line): sizes, quantity, demands, packages. */
public class GoodsDetailTest extends MainTestBase {

	@Test
	public void sizeQuantityAndDemandsGoIntoTheOrder() {
		startMain();
		GoodsDetailActivity detail = openDetail("G001");
		RadioGroup sizes = detail.findViewById(R.id.goods_detail_main_size_group);
		// G001 offers two sizes, one radio button for each.
		assertEquals(2, sizes.getChildCount());
		// the price follows the size: 大份 48 / 44
		for (int i = 0; i < sizes.getChildCount(); i++) {
			if ("大份".equals(((android.widget.TextView) sizes.getChildAt(i)).getText().toString())) {
				// The size is found by its label and checked through the group, as a tap would
				// check it.
				sizes.check(sizes.getChildAt(i).getId());
			}
		}
		assertEquals("48.00", text(detail, R.id.goods_detail_main_price_value));
		assertEquals("44.00", text(detail, R.id.goods_detail_main_vip_price_value));
		click(detail.findViewById(R.id.goods_detail_main_qty_increase_btn));
		// One tap on increase raises the quantity from 1 to 2, shown with two decimals.
		assertEquals("2.00", text(detail, R.id.goods_detail_main_qty_value));
		click(detail.findViewById(R.id.goods_detail_main_demand_btn));
		Dialog chooser = latestDialog();
		AdapterView<?> grid = chooser.findViewById(R.id.dialog_demand_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String name = ((DemandItem) grid.getAdapter().getItem(i)).getName();
			if ("少油".equals(name) || "特辣".equals(name)) {
				pick(grid, i);
			}
		}
		// Confirming the chooser copies the picks back into the detail.
		click(chooser.findViewById(R.id.btn_confirm));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_demands).getVisibility());
		// a method and a taste are both kept
		String shown = text(detail, R.id.goods_detail_demands);
		assertTrue(shown, shown.contains("少油") && shown.contains("特辣"));
		click(detail.findViewById(R.id.goods_detail_main_order_btn));
		assertTrue(detail.isFinishing());
		assertEquals(11, shadowOf(detail).getResultCode());
		// The stored row keeps size 2 at 48.0, quantity 2.0, and the two picks as the id list
		// [1],[4].
		assertEquals("2|48.0|2.0|[1],[4]", query("select sizeID||printf('|%.1f|%.1f|', unitPrice, qty)||demand from ConsumeDetail"
				+ " where consumeListID='L900' and goodsID='G001'"));
	}

	@Test
	public void unsentLineIsSavedWithTheChanges() {
		startMain();
		// Ordering G001 from its list row makes the other unsent line.
		click(row("G001").findViewById(R.id.item_goods_list_order));
		// G002 is ordered from its detail with a note
		GoodsDetailActivity add = openDetail("G002");
		click(add.findViewById(R.id.goods_detail_main_demand_btn));
		Dialog chooser = latestDialog();
		((android.widget.TextView) chooser.findViewById(R.id.edittext_demand_custom)).setText("虾头去掉");
		click(chooser.findViewById(R.id.btn_confirm));
		click(add.findViewById(R.id.goods_detail_main_order_btn));
		String id = query("select ID from ConsumeDetail where goodsID='G002'");
		// Reopening with fromOrder and the row's consumeDetailId edits that row instead of adding
		// one, which is why the button reads Save.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("single", true);
		intent.putExtra("fromOrder", true);
		intent.putExtra("consumeDetailId", id);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		assertEquals(detail.getString(R.string.btn_save), text(detail, R.id.goods_detail_main_order_btn));
		assertEquals("1.00", text(detail, R.id.goods_detail_main_qty_value));
		click(detail.findViewById(R.id.goods_detail_main_qty_increase_btn));
		click(detail.findViewById(R.id.goods_detail_main_qty_increase_btn));
		click(detail.findViewById(R.id.goods_detail_main_order_btn));
		assertTrue(detail.isFinishing());
		// The note is stored in specialDemand rather than demand, and it survives the edit that
		// raises qty from 1 to 3.
		assertEquals("3.0|虾头去掉", query("select printf('%.1f|', qty)||specialDemand from ConsumeDetail where ID=?", id));
		// the other unsent line stays as it was
		assertEquals("1.0", query("select printf('%.1f', qty) from ConsumeDetail where goodsID='G001'"));
	}

	@Test
	public void packageAlternativeStaysWithinTheGroupLimit() {
		// a package whose dishes the guest may choose; the demo licence (no bit 4) keeps such packages out of the menu and
		// the search, so the detail is opened with the intent a search row sends
		AppSettings.databaseHelper.getWritableDatabase().execSQL("update GoodsInfo set packageType=2 where goodsID='G005'");
		startMain();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("goodsId", "G005");
		intent.putExtra("single", true);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		// The component panel appears for such a package, listing its two dishes.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_main_component_panel).getVisibility());
		AdapterView<?> components = detail.findViewById(R.id.goods_detail_main_component_value);
		assertEquals(2, components.getAdapter().getCount());
		click(detail.findViewById(R.id.goods_detail_main_component_detail));
		Dialog alter = latestDialog();
		assertTrue(alter instanceof DialogPackageAlter);
		AdapterView<?> slots = alter.findViewById(R.id.gridview_package_component);
		assertEquals(2, slots.getAdapter().getCount());
		// 主菜 allows one dish: choosing 麻婆豆腐 (unset, 宫保鸡丁, 麻婆豆腐) takes the slot of 宫保鸡丁
		AdapterView<?> options = alter.findViewById(R.id.listview_package_group);
		assertEquals(3, options.getAdapter().getCount());
		pick(options, 2);
		// The pick opens a confirm dialog, now the newest one, and its OK applies the choice.
		click(latestDialog().findViewById(R.id.btn_ok));
		assertEquals(2, slots.getAdapter().getCount());
		click(alter.findViewById(R.id.btn_order));
		assertTrue(detail.isFinishing());
		assertEquals(11, shadowOf(detail).getResultCode());
		// The inner order by fixes the order that group_concat sees, so the result can be compared
		// as a single string.
		assertEquals("G002,G004", query("select group_concat(goodsID) from (select goodsID from ConsumePackageDetail order by goodsID)"));
	}

	@Test
	public void soldOutDishHasNoOrderButton() {
		// the stand-in reports 北京烤鸭 sold out
		startMain();
		assertEquals(View.VISIBLE, openDetail("G001").findViewById(R.id.goods_detail_main_order_btn).getVisibility());
		// Sold-out G006 opens without an order button.
		assertEquals(View.GONE, openDetail("G006").findViewById(R.id.goods_detail_main_order_btn).getVisibility());
		click(main.findViewById(R.id.btn_switch_show_type));
		// In the bird view the gallery is moved to G006 and idled so that the page binds that
		// dish.
		click(main.showTypePopup.getContentView().findViewById(R.id.popup_show_type_bird));
		main.gallery.snapToScreen(position("G006"));
		idle();
		assertEquals("北京烤鸭", text(main, R.id.main_view_bird_name));
		assertEquals(View.GONE, main.findViewById(R.id.main_view_bird_btn_order).getVisibility());
		// On that page the sold-out badge shows and the order button is gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.grid_item_goods_soldout).getVisibility());
	}
}

/*
 * Robolectric tests, on a landscape 1280x800 screen, of three dialogs from the dish detail page:
 * the numeric keypad, the demand chooser and the package alternative dialog. Each dialog reports
 * through a Callback. onUpdate arguments go to the inherited updates list and the keypad's onDone
 * to done, so the tests compare argument arrays as lists. The package test edits the database
 * through AppSettings.databaseHelper before building its dialog. Afterwards it reads the consume
 * rows that the order wrote.
 */
package com.symetro.emenu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keypad (O-weight/price), demand chooser and package alternatives from the dish detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35, qualifiers = "w1280dp-h800dp-land")
public class DishOptionDialogsTest extends DialogTestBase {

	/**
	 * Records each onDone call. JUnit creates a fresh test instance per test, so it starts empty
	 * each time.
	 */
	private final List<String> done = new ArrayList<>();

	/**
	 * Constructing the keypad is enough to show its dialog: the caller reads it with
	 * getLatestDialog without calling show.
	 */
	private NumKeyBoardView keypad() {
		NumKeyBoardView keypad = new NumKeyBoardView(activity);
		keypad.setResultListener(new Callback() {
			@Override
			public void onUpdate(Object... args) {
				updates.add(args);
			}

			@Override
			public void onDone() {
				done.add("cancel");
			}
		});
		return keypad;
	}

	@Test
	public void keypadTypesOneDecimalPointAndDeletes() {
		keypad();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Keys 1, 2, point, 5, point, 7, delete give "12.5". The second point is ignored and
		// delete removes the 7.
		for (int id : new int[] {R.id.numkeyboard_button_1, R.id.numkeyboard_button_2, R.id.numkeyboard_button_point,
				R.id.numkeyboard_button_5, R.id.numkeyboard_button_point, R.id.numkeyboard_button_7,
				R.id.numkeyboard_button_delete}) {
			click(dialog, id);
		}
		assertEquals("12.5", text(dialog, R.id.numkeyboard_textview_display));
		click(dialog, R.id.numkeyboard_button_ok);
		// OK reports the typed value as a single float argument.
		assertEquals(Arrays.asList(12.5f), Arrays.asList(updates.get(0)));

		// Cancel calls onDone and closes the dialog.
		click(dialog, R.id.numkeyboard_button_cancel);
		assertEquals(Arrays.asList("cancel"), done);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Returns the grid index of the demand with this name. It throws an AssertionError carrying
	 * the name, so a missing demand fails the test by name.
	 */
	private static int position(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((DemandItem) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void demandsAndCountsReachCallbackKeyedById() {
		DialogDemandChooser chooser = new DialogDemandChooser(activity, "G001");
		chooser.setCallback(callback);
		chooser.show();
		AdapterView<?> grid = chooser.findViewById(R.id.dialog_demand_gridview);
		pick(grid, position(grid, "少油"));
		// Picking 加肉 opens a number picker. Its count of 2 gives the extra pay 10.00, two at 5.00,
		// while 少油 adds nothing.
		pick(grid, position(grid, "加肉"));
		Dialog picker = ShadowDialog.getLatestDialog();
		((TextView) picker.findViewById(R.id.number_picker).findViewById(R.id.number_picker_input)).setText("2");
		click(picker, R.id.number_picker_positive);
		assertEquals("10.00", text(chooser, R.id.text_extrapay_value));
		// The custom demand is typed with surrounding spaces and reported trimmed as "快点".
		type(chooser, R.id.edittext_demand_custom, " 快点 ");
		click(chooser, R.id.btn_confirm);
		// ids: 1 = 少油, 2 = 加肉 (5.00 each)
		assertEquals(Arrays.asList("[1],[2]*2", 10f, "快点", text(chooser, R.id.text_demand_content)),
				Arrays.asList(updates.get(0)));
		assertTrue(text(chooser, R.id.text_demand_content).contains("加肉*2"));
		assertFalse(chooser.isShowing());
	}

	@Test
	public void packageAlternativeReplacesTheGroupsOnlySlot() {
		// G005 is set to package type 2 and G002's add price in its group to 3 before the dialog
		// reads them.
		AppSettings.databaseHelper.getWritableDatabase().execSQL("update GoodsInfo set packageType=2 where goodsID='G005'");
		AppSettings.databaseHelper.getWritableDatabase().execSQL("update PackageGroupDetail set addPrice=3 where goodsID='G002'");
		DialogPackageAlter alter = new DialogPackageAlter(activity);
		alter.bind(false, 1f, "G005");
		alter.setListener(callback);
		alter.show();
		AdapterView<?> slots = alter.findViewById(R.id.gridview_package_component);
		// group 主菜 allows 1 dish, so it has one slot, saved with its default dish
		assertEquals(1, slots.getAdapter().getCount());
		AdapterView<?> options = alter.findViewById(R.id.listview_package_group);
		// The group offers three dishes. Picking the third and confirming replaces the slot's
		// dish, so the slot count stays at one.
		assertEquals(3, options.getAdapter().getCount());
		pick(options, 2);
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		assertEquals(1, slots.getAdapter().getCount());
		// Raises the quantity from 1 to 2 before ordering, which the ConsumeDetail qty of 2
		// confirms.
		click(alter, R.id.btn_qty_increase);
		click(alter, R.id.btn_order);
		assertEquals(Arrays.asList(11), Arrays.asList(updates.get(0)));
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(
				"select group_concat(goodsID) from ConsumePackageDetail", null)) {
			c.moveToFirst();
			// group_concat over every package detail row gives only G002, so the default dish was
			// replaced rather than kept beside it.
			assertEquals("G002", c.getString(0));
		}
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(
				"select qty, addprice from ConsumeDetail where goodsID='G005'", null)) {
			c.moveToFirst();
			assertEquals(2f, c.getFloat(0), 0f);
			// G002 costs 3 more and has no options: the package still carries the 3
			assertEquals(3f, c.getFloat(1), 0f);
		}
	}
}

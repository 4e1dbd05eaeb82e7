/*
 * Runs the DAOs over a database rebuilt before each test. setUp clears the order tables, writes
 * the source rows and imports them with DatabaseSetup in mode 4, so every test starts from the
 * same menu, waiters and tables with no order open. ConsumeDetailStore keeps the open order in the
 * static AppSettings.consumeListId and per-dish counts in the static goodsQuantities, which is why
 * setUp resets the list id and the counting test calls resetCounters. Lookups for unknown keys
 * return null, not empty lists.
 */
package com.symetro.emenu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.bill.DatabaseSetupTest;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.PackageGroup;
import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.Sha1Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The DAOs over tables imported from the source rows of DatabaseSetupTest, called as std/ and widget/ call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class DaoTest {

	private static final String LANG = "cn";

	@Before
	public void setUp() {
		// AppSettings is static and is set up only while appContext is still null, so later setUps
		// reuse the same database helper.
		if (AppSettings.appContext == null) {
			AppSettings.appContext = RuntimeEnvironment.getApplication();
			AppSettings.init(AppSettings.appContext);
			AppSettings.loadSettings();
		}
		// Clearing the list id makes the first add in each test open a new order rather than
		// append to one whose rows were just deleted.
		AppSettings.consumeListId = "";
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String table : new String[] {"ConsumeList", "ConsumeDetail", "ConsumePackageDetail"}) {
			db.delete(table, null, null);
		}
		DatabaseSetupTest.writeSourceRows();
		// DatabaseSetup.mode is static, so it is set before the importer is built and run.
		DatabaseSetup.mode = 4;
		assertTrue(new DatabaseSetup(AppSettings.appContext).importData());
	}

	@Test
	public void orderedDishesMakeTheOrderAndItsTotals() {
		Bill bill = BillDao.findBill("G001", LANG);
		// Looked up without a size, the bill carries the default size 例牌 at 38.
		assertEquals("宫保鸡丁 例牌 38.0", bill.getGoodsName() + " " + bill.getSizeName() + " " + bill.getUnitPrice());
		// large size, two portions, 5 extra each: 2 x (48 + 5)
		assertTrue(ConsumeDetailStore.addGoodsItem("G001", "2", "[2]*1", 5f, "", 2f, LANG));
		assertTrue(ConsumeDetailStore.addGoodsByCode("G002", LANG));
		String listId = AppSettings.consumeListId;
		// The first add opened the order, so consumeListId now holds a fresh order id.
		assertTrue(listId.contains("XFDPRE"));
		List items = ConsumeDetailStore.listDetailsByList(listId, LANG);
		assertEquals(2, items.size());
		// unsubmitted rows, newest first
		OrderItem large = (OrderItem) items.get(1);
		assertEquals("大份", large.getSizeName());
		// The stored amount includes the size price and the demand charge: 106, not 2 x 38.
		assertEquals(106.0, large.getAmount(), 0.001);
		assertEquals("[2]*1", large.getDemand());
		ConsumeTotals totals = ConsumeDetailStore.getConsumeTotals(listId);
		// Totals sum all rows of the list: quantity 2 + 1 = 3 and price 106 + 28 = 134.
		assertEquals(3f, totals.getTotalQuantity(), 0.001f);
		assertEquals(134f, totals.getTotalPrice(), 0.001f);
		// the menu counts a dish over all its rows, also after one row's quantity changes: 2 + 3
		ConsumeDetailStore.resetCounters();
		assertTrue(ConsumeDetailStore.addGoodsByCode("G001", LANG));
		// Index 0 is the G001 row just added, because rows come newest first. Its quantity is then
		// raised from 1 to 3.
		OrderItem second = (OrderItem) ConsumeDetailStore.listDetailsByList(listId, LANG).get(0);
		assertTrue(ConsumeDetailStore.updateItemQuantity(listId, second.getConsumeDetailId(), 3f, LANG));
		assertEquals(5f, ConsumeDetailStore.goodsQuantities.get("G001"), 0.001f);
	}

	@Test
	public void unknownGoodsOrMissingSizeOrEmptyList() {
		assertNull(BillDao.findBill("NOPE", LANG));
		// An unknown code adds nothing and leaves no order id behind.
		assertFalse(ConsumeDetailStore.addGoodsByCode("NOPE", LANG));
		assertEquals("", AppSettings.consumeListId);
		assertTrue(ConsumeDetailStore.listDetailsByList("EMPTY", LANG).isEmpty());
		// An empty list still yields a totals object with a zero price rather than null.
		assertEquals(0f, ConsumeDetailStore.getConsumeTotals("EMPTY").getTotalPrice(), 0f);
		// a size the goods does not have keeps the default size and price
		assertNull(GoodsSizeDao.findTranslatedGoodsSize(null, "G001", "9", LANG));
		assertTrue(ConsumeDetailStore.addGoodsItem("G001", "9", "", 0f, "", 1f, LANG));
		OrderItem item = (OrderItem) ConsumeDetailStore.listDetailsByList(AppSettings.consumeListId, LANG).get(0);
		// The missing size 9 falls back to size 1 at 38.0, so the add still succeeds.
		assertEquals("1 38.0", item.getSizeId() + " " + item.getAmount());
	}

	@Test
	public void tableStatusIsWrittenAndReadBack() {
		TableStatus status = new TableStatus();
		status.setTableId("T01");
		status.setStatus(1);
		status.setUserId("001");
		status.setQty(3);
		assertTrue(TableDao.updateTableStatus(null, status));
		TableStatus read = TableDao.loadTableStatus("T01", LANG);
		// The read joins the waiter name 张三 onto user 001 and returns the guest count 3.
		assertEquals("1 001 张三 3", read.getStatus() + " " + read.getUserId() + " " + read.getWaiterName() + " " + read.getQty());
		status.setStatus(2);
		assertTrue(TableDao.updateTableStatus(null, status));
		assertEquals(2, TableDao.loadTableStatus("T01", LANG).getStatus());
		status.setStatus(0);
		assertTrue(TableDao.updateTableStatus(null, status));
		read = TableDao.loadTableStatus("T01", LANG);
		// Writing status 0 clears the table's waiter: the user id reads back empty.
		assertEquals("0 ", read.getStatus() + " " + read.getUserId());
		assertNull(TableDao.loadTableStatus("T99", LANG));
	}

	@Test
	public void waiterLoginAndRights() {
		WaiterInfo waiter = UserDao.findUser("001", LANG);
		assertEquals("张三", waiter.getUserName());
		// Passwords are held as the SHA-1 hex of the plain text, here of 123.
		assertEquals(Sha1Util.sha1Hex("123"), waiter.getPassword());
		UserDao.loadRights(waiter.getId());
		assertTrue(UserDao.waiterRight && UserDao.cancelPowerRight);
		UserDao.loadRights("002");
		assertTrue(UserDao.waiterRight);
		assertFalse(UserDao.cancelPowerRight);
		assertNull(UserDao.findUser("999", LANG));
		UserDao.loadRights("999");
		// loadRights overwrites the static flags on every call, so an unknown user leaves
		// waiterRight false instead of keeping the rights of 002.
		assertFalse(UserDao.waiterRight);
		assertTrue(UserDao.memberCardExists("C1001"));
	}

	@Test
	public void dishSizesAndDemands() {
		List sizes = GoodsSizeDao.listTranslatedGoodsSizes("G001", LANG);
		assertEquals(2, sizes.size());
		SizeOption first = (SizeOption) sizes.get(0);
		assertEquals("大份 48.0", first.getSizeName() + " " + first.getUnitPrice());
		// Unknown goods give null, not an empty list.
		assertNull(GoodsSizeDao.listTranslatedGoodsSizes("NOPE", LANG));
		List demands = DemandDao.loadGoodsDemands("G001", LANG);
		assertEquals(4, demands.size());
		DemandItem meat = null;
		for (Object d : demands) {
			if ("加肉".equals(((DemandItem) d).getDemandName())) {
				meat = (DemandItem) d;
			}
		}
		assertTrue(meat.isChargeFlag());
		assertEquals(5f, meat.getChargeFee(), 0f);
		// Entries are [id] or [id]*count. The first string totals 10, while the second, one id
		// without a count and one unknown id, totals 0.
		assertEquals(10f, DemandDao.calculateCharge("[2]*2,[1]*3"), 0.001f);
		assertEquals(0f, DemandDao.calculateCharge("[2],[9]*1"), 0f);
	}

	@Test
	public void packageGroupsAndAlternatives() {
		List groups = PackageDao.getPackageGroups("G005", LANG);
		assertEquals(1, groups.size());
		assertEquals("主菜 1", ((PackageGroup) groups.get(0)).getName() + " " + ((PackageGroup) groups.get(0)).getCount());
		List all = PackageDao.getPackageAlternatives("G005", "1", false, LANG);
		assertEquals(2, all.size());
		List defaults = PackageDao.getPackageAlternatives("G005", "1", true, LANG);
		// Asking only for defaults narrows the two alternatives of group 1 to G001.
		assertEquals(1, defaults.size());
		assertEquals("G001", ((ComponentItem) defaults.get(0)).getGoodsId());
		// A dish that is not a package has no groups and returns null.
		assertNull(PackageDao.getPackageGroups("G001", LANG));
	}
}

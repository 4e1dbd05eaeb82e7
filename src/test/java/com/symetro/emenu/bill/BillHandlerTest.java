/*
 * Runs the mode 0 client, a BillHandler, with both PosServer and PrinterServer started, after the
 * local tables have been imported through a separate BillForwarder. BillHandler keeps table state
 * in the local database and sends slips to the printer, which the tests count with waitFor because
 * printing finishes later. Licence calls still go to PosServer, so stopping it changes only those
 * results.
 */
package com.symetro.emenu.bill;

import static com.symetro.emenu.bill.ClientTests.item;
import static com.symetro.emenu.bill.ClientTests.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.stubs.PrinterServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Modes 0/1/6: BillHandler keeps tables locally and prints slips; only the licence goes to the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class BillHandlerTest {
	private PosServer pos;
	private PrinterServer printer;
	private OrderRepository client;

	@Before
	public void setUp() throws Exception {
		pos = new PosServer();
		pos.start();
		printer = new PrinterServer();
		printer.start();
		client = ClientTests.client(0, "http://127.0.0.1:1/apps/emenu/api/");
		// The local data as another mode would have downloaded it.
		ClientTests.importTables(new BillForwarder(ClientTests.HOST, ""));
	}

	@After
	public void tearDown() {
		pos.stop();
		printer.stop();
	}

	@Test
	public void everyStandaloneModeGetsBillHandler() {
		for (int mode : new int[] {0, 1, 6}) {
			// Modes 0, 1 and 6 all build a BillHandler.
			assertTrue(ClientTests.client(mode, "") instanceof BillHandler);
		}
		assertNull(client.listTables("KeyInfo", "1"));
	}

	@Test
	public void opensTableAndShowsStatus() {
		String id = client.findOrderTime("T01", "001", "4");
		assertTrue(id, id.contains("XFDPRE"));
		// The status string of T01 ends with the guest count 4 and waiter 001.
		assertTrue((String) client.getSettings().get("T01"), ((String) client.getSettings().get("T01")).endsWith("#4#001"));
		// Unlike BillForwarder, an unknown table gives an empty string rather than null, with code
		// 18.
		assertEquals("", client.findOrderTime("T99", "001", "4"));
		assertEquals(18, client.getConnection());
	}

	@Test
	public void submitUrgeAndCallServicePrintSlips() throws Exception {
		String id = client.findOrderTime("T01", "001", "4");
		assertEquals(10, client.insertOrderList(id, "T01", "001", items(item("G001", "宫保鸡丁", 2, 38))));
		assertEquals(10, client.countTables(id, "T01", "001", ""));
		assertEquals(10, client.countOrders(id, "T01", "加水"));
		// Submit, urge and service call together produce five print jobs. waitFor polls for up to
		// about five seconds because printing finishes after the calls return.
		assertTrue(ClientTests.waitFor(() -> printer.getJobs().size() == 5));
	}

	@Test
	public void cancelAndGiftPrintSlips() throws Exception {
		String id = client.findOrderTime("T01", "001", "4");
		assertEquals(10, client.saveOrderItem(id, "001", "G001", "1", "1", "", "wrong dish"));
		assertEquals(10, client.insertOrderDetail(id, "T01", "001", "", "G001", "1", "birthday", ""));
		assertTrue(ClientTests.waitFor(() -> printer.getJobs().size() == 2));
		// a dish typed in by hand is not on the menu; it is withdrawn all the same
		AppSettings.consumeListId = id;
		assertTrue(ConsumeDetailStore.addCustomItem("TMP1", "手写菜", 1f, 20f, "份", "", "", ""));
		// The hand-typed item is the bill's only line, so its detail id is taken from the first
		// row.
		String detailId = ((OrderItem) ConsumeDetailStore.listDetailsByList(id, "cn").get(0)).getConsumeDetailId();
		assertEquals(10, client.saveOrderItem(id, "001", "TMP1", detailId, "1", "", "wrong dish"));
		assertTrue(ConsumeDetailStore.findTranslatedDetail(id, detailId, "").isCancelFlag());
	}

	@Test
	public void askingForTheBillEmptiesTheTable() {
		String id = client.findOrderTime("T01", "001", "4");
		assertEquals(10, client.countOrderRows("T01", id, "001"));
		// Asking for the bill puts T01 back to status "0#0#" at once.
		assertTrue(((String) client.getSettings().get("T01")).startsWith("0#0#"));
	}

	@Test
	public void licenceRequestsAreRefused() {
		assertNull(client.getTableName("DEVICE1"));
		assertEquals(11, client.getConnection());
		assertEquals(14, client.getOrderCount("DEVICE1"));
	}

	@Test
	public void noPrinterOrServer() {
		// With printer and POS stopped, the locally kept call still returns 10, while the licence
		// call fails with 20.
		printer.stop();
		pos.stop();
		String id = client.findOrderTime("T01", "001", "4");
		assertEquals(10, client.countOrders(id, "T01", "加水"));
		assertNull(client.getTableName("DEVICE1"));
		assertEquals(20, client.getConnection());
	}
}

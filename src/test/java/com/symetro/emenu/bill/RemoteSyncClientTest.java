package com.symetro.emenu.bill;

import static com.symetro.emenu.bill.ClientTests.item;
import static com.symetro.emenu.bill.ClientTests.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symetro.emenu.dao.PreConsumeDao;
import com.symetro.emenu.model.BillRecord;
import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.stubs.CloudServer;
import com.symetro.emenu.stubs.PrinterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** Mode 3: RemoteSyncClient against the cloud stand-in; tables are local, slips go to the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class RemoteSyncClientTest {
	private CloudServer cloud;
	private PrinterServer printer;
	private OrderRepository client;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudServer(ClientTests.freePort());
		cloud.start();
		printer = new PrinterServer();
		printer.start();
		client = ClientTests.client(3, "http://127.0.0.1:" + cloud.getPort() + "/apps/emenu/api/");
	}

	@After
	public void tearDown() {
		cloud.stop();
		printer.stop();
	}

	@Test
	public void downloadsImportsAndOpensTable() {
		assertTrue(client instanceof RemoteSyncClient);
		ClientTests.importTables(client);
		String id = client.findOrderTime("T01", "001", "4");
		assertTrue(id, id.contains("XFDPRE"));
		// Only the guest count and the waiter are pinned: the value must end with #4#001, whatever
		// status comes first.
		assertTrue((String) client.getSettings().get("T01"), ((String) client.getSettings().get("T01")).endsWith("#4#001"));
		// a listed picture is saved under its own path, not its version
		ImageItem picture = (ImageItem) client.listBills("", "").get(0);
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// saveTableRecord writes the picture below dir and returns true. The check then looks for
		// the file at dir plus the picture's path.
		assertTrue(client.saveTableRecord("", dir.getPath(), picture, ""));
		assertTrue(picture.getPath(), new File(dir, picture.getPath()).isFile());
	}

	@Test
	public void submitUrgeAndCallServicePrintSlips() throws Exception {
		ClientTests.importTables(client);
		String id = client.findOrderTime("T01", "W01", "4");
		assertEquals(10, client.insertOrderList(id, "T01", "W01", items(item("G001", "宫保鸡丁", 2, 38))));
		// In this mode the submitted lines are not read back: the list comes back empty even after
		// a successful submit.
		assertTrue(client.listItemsByTable(id, "T01").isEmpty());
		assertEquals(10, client.countTables(id, "T01", "W01", ""));
		assertEquals(10, client.countOrders(id, "T01", "加水"));
		// Printer jobs are polled with waitFor until five have arrived across the submit, the urge
		// and the service call.
		assertTrue(ClientTests.waitFor(() -> printer.getJobs().size() == 5));
	}

	@Test
	public void cancelAndGiftPrintSlips() throws Exception {
		ClientTests.importTables(client);
		String id = client.findOrderTime("T01", "W01", "4");
		assertEquals(10, client.saveOrderItem(id, "T01", "G001", "W01", "1", "wrong dish", "宫保鸡丁"));
		assertEquals(10, client.insertOrderDetail(id, "T01", "W01", "", "G001", "1", "宫保鸡丁", "birthday"));
		// The cancel and the gift together must produce two printer jobs.
		assertTrue(ClientTests.waitFor(() -> printer.getJobs().size() == 2));
	}

	@Test
	public void booking() {
		// A search by guest name over a date range finds exactly the booking B001.
		List<BookingRecord> found = client.queryOrders("赵六", "", "", "2030-01-01", "2030-12-31");
		assertEquals(1, found.size());
		assertEquals("B001", found.get(0).getId());
		// the booking search keeps what it found on the tablet, the remark in its own column
		assertTrue(PreConsumeDao.insertPreConsumes(found));
		assertEquals("靠窗", ((BookingRecord) PreConsumeDao.queryPreConsumes("赵六", "", "", 2).get(0)).getRemark());
		List<BillRecord> details = client.listPrinters("B001");
		assertEquals(2, details.size());
		assertEquals("G001", details.get(0).getGoodsCode());
		// getOrderCount returns 10 for a known booking and 11 for an unknown one. After the
		// failure, getConnection holds the server's message as text.
		assertEquals(10, client.getOrderCount("B001"));
		assertEquals(11, client.getOrderCount("B999"));
		assertEquals("no such order", client.getConnection());
	}

	@Test
	public void licenceRequestsAreRefused() {
		assertNull(client.getTableName("DEVICE1"));
		assertEquals(11, client.getConnection());
		// In mode 3 all three licence calls are refused with 11.
		assertEquals(11, client.getStatus("DEVICE1"));
		assertEquals(11, client.getTableOrderCount("DEVICE1", "remark"));
	}

	@Test
	public void noServer() {
		cloud.stop();
		assertNull(client.listTables("KeyInfo", "1"));
		// With the cloud stopped, the download returns null and records 21, where mode 4 records
		// 20. The booking search also returns null rather than an empty list.
		assertEquals(21, client.getConnection());
		assertNull(client.queryOrders("", "", "", "", ""));
	}
}

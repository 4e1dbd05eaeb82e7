package com.symetro.emenu.bill;

import static com.symetro.emenu.bill.ClientTests.item;
import static com.symetro.emenu.bill.ClientTests.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.stubs.PosServer;
import com.symetro.emenu.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

/** Mode 4: OrderRepositoryImpl against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class OrderRepositoryImplTest {
	private PosServer pos;
	private OrderRepository client;

	@Before
	public void setUp() throws Exception {
		// Mode 4 picks OrderRepositoryImpl, which downloadsAndImportsTables checks with
		// instanceof.
		client = ClientTests.client(4, "http://127.0.0.1:1/apps/emenu/api/");
		pos = new PosServer();
		pos.start();
	}

	@After
	public void tearDown() {
		pos.stop();
	}

	/** Opens T01 for 4 and submits 2 x G001 and 1 x G002. */
	private String openAndSubmit() {
		String id = client.findOrderTime("T01", "W01", "4");
		// findOrderTime returns the new order id and leaves code 10 behind.
		assertEquals(10, client.getConnection());
		assertEquals(10, client.insertOrderList(id, "T01", "W01", items(item("G001", "宫保鸡丁", 2, 38), item("G002", "麻婆豆腐", 1, 28))));
		return id;
	}

	@Test
	public void downloadsAndImportsTables() {
		assertTrue(client instanceof OrderRepositoryImpl);
		ClientTests.importTables(client);
		assertNotNull(TableDao.loadTableStatus("T05", AppSettings.curLanguage));
	}

	@Test
	public void tableStatus() {
		client.findOrderTime("T02", "W01", "3");
		// Table states read back as status#guests#waiter. Opening T02 for 3 guests by W01 gives
		// 1#3#W01, while T01, never opened in this test, stays 0#0# with an empty waiter.
		assertEquals("1#3#W01", client.getSettings().get("T02"));
		assertEquals("0#0#", client.getSettings().get("T01"));
	}

	@Test
	public void opensTableSubmitsAndReadsBack() {
		String id = openAndSubmit();
		assertTrue(id, id.contains("XFDPRE"));
		List<OrderItem> lines = client.listItemsByTable(id, "T01");
		assertEquals(2, lines.size());
		assertEquals("G001", lines.get(0).getGoodsCode());
		assertEquals("宫保鸡丁", lines.get(0).getGoodsName());
		assertEquals(2f, lines.get(0).getQuantity(), 0);
		assertEquals("G002", lines.get(1).getGoodsCode());
	}

	@Test
	public void urgesCancelsAndGifts() {
		String id = openAndSubmit();
		assertEquals(10, client.countTables(id, "T01", "", ""));
		// After the urge, getConnection holds the string "2" rather than a number, so the expected
		// value must stay a String for assertEquals to match.
		assertEquals("2", client.getConnection());
		assertEquals(10, client.saveOrderItem(id, "1", "G002", "", "1", "wrong dish", ""));
		// The cancelled G002 line drops out of the read-back, which leaves only the G001 line.
		assertEquals(1, client.listItemsByTable(id, "T01").size());
		assertEquals(10, client.insertOrderDetail(id, "T01", "W01", "", "G001", "1", "birthday", ""));
	}

	@Test
	public void callsServiceAndAsksForTheBill() {
		String id = openAndSubmit();
		assertEquals(10, client.countOrders(id, "T01", "加水"));
		assertEquals(10, client.countOrderRows("T01", id, "买单"));
		// Asking for the bill moves T01 to status 2 and keeps its 4 guests and its waiter.
		assertEquals("2#4#W01", client.getSettings().get("T01"));
	}

	@Test
	public void licenceRequestsAreRefused() {
		assertNull(client.getTableName("DEVICE1"));
		assertEquals(11, client.getConnection());
		// Mode 4 answers the other two licence calls with 14, where RemoteSyncClientTest expects
		// 11.
		assertEquals(14, client.getStatus("DEVICE1"));
		assertEquals(14, client.getTableOrderCount("DEVICE1", "remark"));
	}

	@Test
	public void refusedReplies() {
		assertNull(client.findOrderTime("T05", "W01", "2"));
		assertEquals(17, client.getConnection());
		String id = client.findOrderTime("T01", "W01", "2");
		assertEquals(11, client.saveOrderItem("NOLIST", "1", "G001", "", "1", "", ""));
		// A gift of G009 returns 0 rather than 10 or a refusal code.
		assertEquals(0, client.insertOrderDetail(id, "T01", "W01", "", "G009", "1", "", ""));
	}

	@Test
	public void noServer() {
		pos.stop();
		assertNull(client.findOrderTime("T01", "W01", "2"));
		assertEquals(20, client.getConnection());
		assertNull(client.listTables("KeyInfo", "1"));
		assertEquals(20, client.getConnection());
	}

	@Test
	public void partialReply() throws Exception {
		pos.stop();
		try (ServerSocket s = ClientTests.replyOnce("$usetab|v2.0.0.0|A1XFDPRE1")) {
			assertNull(client.findOrderTime("T01", "W01", "2"));
			assertEquals(13, client.getConnection());
		}
	}
}

// Stand-in for the restaurant's POS server, for tests and runs on this machine. It listens on
// 127.0.0.1:1502 (the port bill/SocketClient fixes) and answers the "$cmd|v2.0.0.0|...<EOF>" text
// commands of bill/BaseProtocolClient from state kept in memory: tables, consume lists and their dishes,
// service calls, bookings, members, private-kitchen groups, the data tables of data.sql (sent by $updal2
// as SQL text) and picture files. The licence commands $verif4, $getkey and $subinf always refuse.
package com.symetro.emenu.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.symetro.emenu.stubs.StubData.Booking;
import com.symetro.emenu.stubs.StubData.Row;

public final class PosServer {
	private static final String V = "v2.0.0.0";
	private static final String[] FORBIDDEN = {"error", "noServer", "contectOut", "readOut", "<EOF>"};

	private static final class Table {
		String id, name, waiter = "", bill = "";
		boolean locked;
		int status, people;
	}

	private static final class Bill {
		String id, table, waiter = "", openTime, closeTime = "", memberCard = "", memberName = "", memberPhone = "", remark = "";
		int people;
		boolean open = true;
		final List<Line> lines = new ArrayList<>();
	}

	private static final class Line {
		String id, goods, name = "", shortName = "", category = "", pkg = "", pkgItem = "", unit = "", unitName = "", taste = "",
				method = "", require = "", requireCode = "", extra = "", giftReason = "", cancelReason = "";
		double price, memberPrice, optionPrice;
		float qty, cancelled, gifted;
		boolean held, fired, served;
		int urged;

		float live() {
			return qty - cancelled;
		}

		/** Quantity still charged: live minus gifted. */
		float paid() {
			return Math.max(0, live() - gifted);
		}
	}

	private static final class Group {
		/** parent: the group an archive ($adrpac) was filed into; archives are not listed by $qrptys. */
		String id, code, name, remark, date, parent;
		/** Entries {entryId, code[, name, remark]}: an archive of a consume list, or a goods code filed into the group. */
		final List<String[]> entries = new ArrayList<>();
	}

	private final int port;
	private final StubData data = new StubData();
	private final Map<String, Table> tables = new LinkedHashMap<>();
	private final Map<String, Bill> bills = new LinkedHashMap<>();
	private final Map<String, Float> stock = new LinkedHashMap<>();
	private final List<Booking> bookings = data.bookings();
	private final Map<String, Group> groups = new LinkedHashMap<>();
	/** Service calls, each "table|consumeListId|text". */
	private final List<String> calls = new ArrayList<>();
	private int seq = 100;
	private long lastStamp;
	private ServerSocket server;

	public PosServer() {
		this(1502);
	}

	public PosServer(int port) {
		this.port = port;
		for (Row r : data.rows("KeyInfo")) {
			Table t = new Table();
			t.id = r.get("waterNum");
			t.name = r.get("name");
			t.locked = r.get("isLock").equals("1");
			tables.put(t.id, t);
		}
		for (Row r : data.rows("StubStock")) {
			stock.put(r.get("goodsID"), (float) r.num("qty"));
		}
		for (Row r : data.rows("StubGroup")) {
			Group g = new Group();
			g.id = r.get("id");
			g.code = r.get("code");
			g.name = r.get("name");
			g.remark = r.get("remark");
			g.date = now();
			groups.put(g.id, g);
		}
	}

	public void start() throws IOException {
		server = StubData.listen(port, "pos", this::serve);
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws Exception {
		new PosServer(args.length > 0 ? Integer.parseInt(args[0]) : 1502).start();
		System.out.println("POS server stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "1502"));
		Thread.currentThread().join();
	}

	/**
	 * Reads requests up to "<EOF>". A text reply is written in one write and the connection closed, as
	 * SocketClient reads until "<EOF>" or close. A file request gets the raw bytes only and the
	 * connection stays open for the next request, as mode 2 sends its $trfile requests on one socket.
	 */
	private void serve(Socket socket) {
		try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
			ByteArrayOutputStream pending = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (true) {
				byte[] all = pending.toByteArray();
				int end = new String(all, StandardCharsets.ISO_8859_1).indexOf("<EOF>");
				if (end < 0) {
					int n = in.read(buf);
					if (n < 0) {
						return;
					}
					pending.write(buf, 0, n);
					continue;
				}
				String req = new String(all, 0, end, StandardCharsets.UTF_8);
				pending.reset();
				pending.write(all, end + 5, all.length - end - 5);
				String[] p = req.split("\\|", -1);
				String path = p[0].equals("$trfile") ? f(p, 4) : p[0].equals("$trfil2") && !f(p, 10).startsWith("Null") ? f(p, 10) : null;
				if (path != null) {
					byte[] file = data.files.get(path.replace('\\', '/'));
					if (file == null) {
						return;
					}
					out.write(file);
					out.flush();
					continue;
				}
				out.write(handle(req).getBytes(StandardCharsets.UTF_8));
				out.flush();
				return;
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private synchronized String handle(String req) {
		String[] recs = req.split("#", -1);
		String[] p = recs[0].split("\\|", -1);
		switch (p[0]) {
			case "$verif4":
			case "$getkey":
				return out(p[0], "0", "0", "0");
			case "$subinf":
				return out(p[0], "0");
			case "$usetab":
			case "$useta2":
				return useTable(p);
			case "$unlock":
				release(tables.get(f(p, 2)));
				return out(p[0], f(p, 2), "1");
			case "$exctab":
			case "$unitab":
				return moveTable(p);
			case "$empke2":
				return tableStatus();
			case "$submi9":
			case "$submi6":
				return submit(p, recs);
			case "$sgood5":
			case "$sgood4":
			case "$qrmdet":
			case "$qcldet":
				return dishes(p);
			case "$ccldsh":
			case "$cclds2":
				return cancel(p);
			case "$asgift":
				return gift(p);
			case "$chdeta":
				return changeDish(p);
			case "$chbill":
				return changeBill(p);
			case "$calser":
				return callService(p);
			case "$calmak":
			case "$hurrys":
				return fireOrHurry(p);
			case "$solout":
				return soldOut();
			case "$updal2":
				return update(f(p, 2));
			case "$trfil2":
				return fileList(f(p, 10));
			case "$memlgn":
				return memberLogin(p);
			case "$qrmclt":
				return members(p);
			case "$gebill":
				return billSums(p);
			case "$adbkd2":
				return addBooking(p, recs);
			case "$qrbkac":
				return bookingList(p);
			case "$qrbkdt":
				return bookingDetails(p);
			case "$adtype":
			case "$adrpac":
			case "$qrptys":
			case "$adarde":
			case "$qarde2":
			case "$dlarif":
				return group(p, recs);
			case "$qclids":
				return billIds(p);
			case "$qrpars":
				return parameters(p);
			default:
				return out(p[0], "0", "unknown command");
		}
	}

	// ---- tables

	/** $usetab / $useta2 |table|0|people|waiter|ws: opens the table or joins its open consume list. */
	private String useTable(String[] p) {
		Table t = tables.get(f(p, 2));
		Bill b = t == null || t.locked ? null : open(t, f(p, 6), (int) StubData.toDouble(f(p, 4)), f(p, 5));
		String id = b == null ? "" : b.id;
		if (p[0].equals("$usetab")) {
			return out(p[0], id, f(p, 2));
		}
		return out(p[0], id, f(p, 2), b == null ? "" : b.memberCard, b == null ? "" : b.memberPhone);
	}

	private Bill open(Table t, String ws, int people, String waiter) {
		Bill b = bills.get(t.bill);
		if (b == null || !b.open) {
			b = newBill(ws + "XFDPRE" + stamp(), t);
			b.people = people;
			t.people = people;
		}
		if (t.status == 0) {
			t.status = 1;
		}
		t.waiter = waiter;
		b.waiter = waiter;
		return b;
	}

	private Bill newBill(String id, Table t) {
		Bill b = new Bill();
		b.id = id;
		b.table = t.id;
		b.openTime = now();
		bills.put(id, b);
		t.bill = id;
		return b;
	}

	/** Empties the table and closes its consume list (kept for the history queries). */
	private void release(Table t) {
		if (t == null) {
			return;
		}
		Bill b = bills.get(t.bill);
		if (b != null && b.open) {
			b.open = false;
			b.closeTime = now();
		}
		t.status = 0;
		t.people = 0;
		t.waiter = "";
		t.bill = "";
	}

	/** $exctab / $unitab |ws|toTable|fromTable|consumeListId|waiter||: change or merge tables. */
	private String moveTable(String[] p) {
		boolean merge = p[0].equals("$unitab");
		Table to = tables.get(f(p, 3));
		Table from = tables.get(f(p, 4));
		// The bill the request names: before a merge the client's $unlock has already closed it and freed its table.
		Bill fb = bills.get(f(p, 5));
		String msg = to == null || from == null ? "no such table" : to == from ? "same table" : fb == null || !fb.table.equals(from.id)
				? "table not open" : to.locked ? "table locked" : !merge && to.status != 0 ? "target table in use" : null;
		String keep = f(p, 5);
		if (msg == null) {
			Bill tb = bills.get(to.bill);
			if (merge && tb != null && tb.open) {
				tb.lines.addAll(fb.lines);
				fb.lines.clear();
				tb.people += fb.people;
				fb.open = false;
				fb.closeTime = now();
			} else {
				fb.table = to.id;
				fb.open = true;
				fb.closeTime = "";
				to.bill = fb.id;
				tb = fb;
			}
			to.people += fb.people;
			to.status = merge ? 1 : from.status;
			to.waiter = f(p, 6);
			from.status = 0;
			from.people = 0;
			from.waiter = "";
			from.bill = "";
			if (merge) {
				keep = tb.id;
			}
		}
		return out(p[0], f(p, 2), f(p, 3), f(p, 4), keep, f(p, 6), "", "", msg == null ? "1" : "0", msg == null ? "ok" : msg);
	}

	/** $empke2: tableId|state|people|waiter for every table; state 0 free, 1 dining, 2 asked for the bill. */
	private String tableStatus() {
		List<String> recs = new ArrayList<>();
		for (Table t : tables.values()) {
			recs.add(rec(t.id, t.status, t.people, t.waiter));
		}
		return list(head("$empke2", recs.size()), recs);
	}

	// ---- dishes

	/** $submi9 / $submi6 |consumeListId|tableId|user|ws|N#line#...: stores the lines, answers one record each. */
	private String submit(String[] p, String[] lines) {
		boolean v9 = p[0].equals("$submi9");
		Bill b = bills.get(f(p, 2));
		Table t = tables.get(f(p, 3));
		if (b == null && t != null && !t.locked && t.bill.isEmpty()) {
			b = newBill(f(p, 2), t);
			t.status = 1;
			t.waiter = f(p, 4);
		}
		int o = v9 ? 2 : 0;
		List<String> recs = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			String[] l = lines[i].split("\\|", -1);
			String goods = f(l, v9 ? 3 : 0);
			float qty = (float) StubData.toDouble(f(l, 3 + o));
			Float left = stock.get(goods);
			String status = b == null || !b.open ? "0" : left != null && left < qty ? "2" : "1";
			if (status.equals("1")) {
				if (left != null) {
					stock.put(goods, left - qty);
				}
				Line d = newLine(b, goods, qty, f(l, 1), v9 ? f(l, 2) : "", f(l, 2 + o));
				d.extra = f(l, 4 + o);
				d.taste = f(l, 5 + o);
				d.method = f(l, 6 + o);
				d.require = f(l, 7 + o);
				d.requireCode = f(l, 8 + o).trim();
				d.held = f(l, 9 + o).equals("1");
				for (Row m : data.rows("GoodsMethodList")) {
					if (!d.method.isEmpty() && d.method.contains(m.get("Name"))) {
						d.optionPrice += m.num("AddPrice");
					}
				}
			}
			recs.add(rec(i, goods.isEmpty() ? "-" : goods, qty, status));
		}
		return list(head(p[0], f(p, 2), f(p, 6)), recs);
	}

	private Line newLine(Bill b, String goods, float qty, String unit, String name, String price) {
		Line d = new Line();
		d.id = String.valueOf(++seq);
		d.goods = goods;
		d.qty = qty;
		Row g = data.find("Goods", "waterNum", goods);
		Row pr = data.price(goods);
		d.name = name.isEmpty() && g != null ? g.get("name") : name;
		d.unit = unit.isEmpty() && pr != null ? pr.get("GoodsSizeTypeID") : unit;
		Row size = data.find("GoodsSizeType", "waterNum", d.unit);
		Row u = g == null ? null : data.find("GoodsUnit", "waterNum", g.get("GoodsUnitID"));
		d.unitName = size != null ? size.get("GoodsSizeName") : u != null ? u.get("name") : "";
		if (g != null) {
			d.shortName = g.get("helpCode");
			d.category = g.get("GoodsTypeID");
		}
		d.price = price.isEmpty() && pr != null ? pr.num("NonMemberPrice") : StubData.toDouble(price);
		d.memberPrice = pr != null && !price.equals("0") ? pr.num("MemberPrice") : d.price;
		b.lines.add(d);
		return d;
	}

	/**
	 * The dishes of a consume list: $sgood5 (25 fields), $sgood4 (24), $qcldet (24, H7 header),
	 * $qrmdet (21). Withdrawn dishes are left out. dishState, as the app's readers
	 * take it: 1 held, 2 sent (or fired), 5 served.
	 */
	private String dishes(String[] p) {
		String cmd = p[0];
		boolean h7 = cmd.equals("$qcldet");
		String id = h7 ? f(p, 4) : cmd.equals("$qrmdet") ? f(p, 3) : f(p, 2);
		Bill b = h7 ? bills.get(id) : bill(id, f(p, 3));
		if (h7 && b == null) {
			return out(cmd, f(p, 2), id, "0", "no such bill", "0");
		}
		List<String> recs = new ArrayList<>();
		for (Line d : b == null ? new ArrayList<Line>() : b.lines) {
			if (d.live() <= 0) {
				continue;
			}
			String amount = money(d.paid() * (d.price + d.optionPrice));
			String state = d.held ? "1" : d.served ? "5" : "2";
			String gift = d.gifted > 0 ? "0" : "1";
			if (cmd.equals("$sgood5")) {
				recs.add(rec(d.id, d.goods, d.name, d.shortName, d.category, d.pkg, d.pkgItem, "", d.unit, d.unitName, money(d.price),
						money(d.memberPrice), amount, d.live(), d.taste, "", d.require, d.requireCode, d.method, "",
						money(d.optionPrice), d.extra, "1", state, gift));
			} else if (cmd.equals("$sgood4")) {
				recs.add(rec(d.id, d.goods, d.name, d.shortName, d.category, d.pkg, d.pkgItem, d.unit, d.unitName, money(d.price),
						money(d.memberPrice), amount, d.live(), d.taste, "", d.require, d.requireCode, d.method, "",
						money(d.optionPrice), d.extra, "1", state, gift));
			} else if (h7) {
				recs.add(rec(d.id, d.goods, d.name, d.shortName, d.category, d.pkg, d.pkgItem, d.unit, d.unitName, money(d.price),
						money(d.memberPrice), amount, d.live(), d.taste, "", d.require, d.requireCode, d.method, "",
						money(d.optionPrice), d.extra, state, d.gifted, gift));
			} else {
				recs.add(rec(d.goods, d.shortName, d.name, d.id, d.category, d.pkg, d.pkgItem, d.live(), money(d.price),
						money(d.memberPrice), d.unit, d.unitName, "", "", d.taste, "", d.require, d.requireCode, d.method, "",
						d.extra));
			}
		}
		if (h7) {
			return list(head(cmd, f(p, 2), id, "1", "ok", recs.size()), recs);
		}
		if (recs.isEmpty()) {
			return cmd.equals("$qrmdet") ? out(cmd, f(p, 2), f(p, 3), f(p, 4), "1", "0") : out(cmd, id, "0");
		}
		return list(head(cmd, id, recs.size()), recs);
	}

	/** $ccldsh / $cclds2 |orderNo|consumeListId|detailId|quantity|reason|remark: withdraws (part of) a dish. */
	private String cancel(String[] p) {
		Bill b = bills.get(f(p, 3));
		Line d = b == null ? null : line(b, f(p, 4), null, (float) StubData.toDouble(f(p, 5)));
		if (d != null) {
			float c = (float) StubData.toDouble(f(p, 5));
			float n = c <= 0 || c > d.live() ? d.live() : c;
			d.cancelled += n;
			d.cancelReason = f(p, 6);
			stock.computeIfPresent(d.goods, (k, v) -> v + n);
		}
		return out(p[0], f(p, 2), f(p, 3), d == null ? "0" : "1", d == null ? "no such dish" : "ok");
	}

	/** $asgift |ws|consumeListId|detailId|goodsId|quantity|tableId|user|reason|: gifts (part of) a dish. */
	private String gift(String[] p) {
		Bill b = bills.get(f(p, 3));
		Line d = b == null ? null : line(b, f(p, 4), f(p, 5), 0);
		if (d != null) {
			float q = (float) StubData.toDouble(f(p, 6));
			d.gifted = Math.min(d.live(), d.gifted + (q <= 0 ? d.live() : q));
			d.giftReason = f(p, 9);
		}
		return out(p[0], f(p, 2), f(p, 3), f(p, 4), f(p, 5), f(p, 6), d == null ? "0" : "1", d == null ? "no such dish" : "ok");
	}

	/** $chdeta |consumeListId|lineNo or goodsId|detailId|user|k=v,...: quantity, prices, or served (consumeStatus=5). */
	private String changeDish(String[] p) {
		Bill b = bills.get(f(p, 2));
		Line d = b == null ? null : line(b, f(p, 4), f(p, 3), -1);
		if (d != null) {
			for (String kv : f(p, 6).split(",")) {
				String[] x = kv.split("=", 2);
				String v = x.length > 1 ? x[1].trim() : "";
				switch (x[0].trim()) {
					case "Number":
						d.qty = d.cancelled + (float) StubData.toDouble(v);
						break;
					case "NonMemberPrice":
						d.price = StubData.toDouble(v);
						break;
					case "MemberPrice":
						d.memberPrice = StubData.toDouble(v);
						break;
					case "consumeStatus":
						d.served = v.equals("5");
						break;
					default:
						break;
				}
			}
		}
		return out(p[0], f(p, 2), f(p, 3), f(p, 4), f(p, 5), d == null ? "no such dish" : "ok");
	}

	/**
	 * Finds a live dish by id (or by the second key as id), then by goods code; with key null, the
	 * latest live dish of at least qty.
	 */
	private Line line(Bill b, String id, String key, float qty) {
		Line found = null;
		for (Line d : b.lines) {
			if (d.live() <= 0) {
				continue;
			}
			if (d.id.equals(id) || d.id.equals(key)) {
				return d;
			}
			if (key != null ? d.goods.equals(key) : qty >= 0 && d.live() >= qty) {
				found = d;
			}
		}
		return found;
	}

	/** $calmak |listId|tableId|lineNo|Reserved|detailId fires held dishes; $hurrys |listId|tableId|lineNo|0|detailId urges. */
	private String fireOrHurry(String[] p) {
		boolean fire = p[0].equals("$calmak");
		Bill b = bill(f(p, 2), f(p, 3));
		boolean all = f(p, 4).isEmpty() && f(p, 6).isEmpty();
		Line one = b == null || all ? null : line(b, f(p, 6), f(p, 4), -1);
		int n = 0;
		for (Line d : b == null ? new ArrayList<Line>() : b.lines) {
			if (d.live() > 0 && (all ? (fire ? d.held : !d.served) : d == one)) {
				if (fire) {
					d.held = false;
					d.fired = true;
				} else {
					d.urged++;
				}
				n++;
			}
		}
		return out(p[0], String.valueOf(n));
	}

	// ---- bills

	/** The consume list by id, else the open one of the table. */
	private Bill bill(String id, String tableId) {
		Bill b = bills.get(id);
		Table t = tables.get(tableId);
		return b != null ? b : t == null ? null : bills.get(t.bill);
	}

	/** $chbill |consumeListId|tableId|user|PeopleCount='n',memberID='x' or memberName='x' or AllBillRemark='x'. */
	private String changeBill(String[] p) {
		Bill b = bills.get(f(p, 2));
		if (b != null) {
			Matcher m = Pattern.compile("(\\w+)='([^']*)'").matcher(f(p, 5));
			while (m.find()) {
				String v = m.group(2);
				switch (m.group(1)) {
					case "PeopleCount":
						b.people = (int) StubData.toDouble(v);
						Table t = tables.get(b.table);
						if (t != null && b.open) {
							t.people = b.people;
						}
						break;
					case "memberID":
						attach(b, v);
						break;
					case "memberName":
						b.memberName = v;
						break;
					case "AllBillRemark":
						b.remark = v;
						break;
					default:
						break;
				}
			}
		}
		return out(p[0], f(p, 2), f(p, 3), b == null ? "0" : "1", b == null ? "no such bill" : "ok");
	}

	/** $calser |1|consumeListId|tableId|text: a service call; the bill request marks the table 2 (settling). */
	private String callService(String[] p) {
		calls.add(rec(f(p, 4), f(p, 3), f(p, 5)));
		Table t = tables.get(f(p, 4));
		String text = f(p, 5);
		if (t != null && t.status != 0 && (text.contains("Bill") || text.contains("结账") || text.contains("买单"))) {
			t.status = 2;
		}
		return out(p[0], "ok");
	}

	/** $gebill |consumeListId|tableId|user|fields: "goods\tdiscount\tservice\tshouldPay" of the bill. */
	private String billSums(String[] p) {
		Bill b = bill(f(p, 2), f(p, 3));
		double goods = 0, discount = 0, service = 0;
		if (b != null) {
			for (Line d : b.lines) {
				goods += d.paid() * (d.price + d.optionPrice);
				discount += b.memberCard.isEmpty() ? 0 : d.paid() * (d.price - d.memberPrice);
			}
			Row key = data.find("KeyInfo", "waterNum", b.table);
			Row type = key == null ? null : data.find("KeyType", "waterNum", key.get("KeyTypeID"));
			String kind = type == null ? "0" : type.get("serviceMoneyType");
			service = kind.equals("1") ? goods * type.num("serviceMoney") / 100 : kind.equals("2") ? type.num("serviceMoney") : 0;
		}
		String sums = money(goods) + "\t" + money(discount) + "\t" + money(service) + "\t" + money(goods - discount + service);
		return out(p[0], f(p, 2), f(p, 3), b == null ? "0" : "1", b == null ? "no such bill" : "ok", sums);
	}

	/** $qclids |ws||tableId or member card|from|to: closed consume lists with their open time. */
	private String billIds(String[] p) {
		List<String> recs = new ArrayList<>();
		for (Bill b : bills.values()) {
			String key = f(p, 4);
			if (!b.open && (key.isEmpty() || key.equals(b.table) || key.equals(b.memberCard)) && within(b.openTime, f(p, 5), f(p, 6))) {
				recs.add(rec(b.id, b.openTime));
			}
		}
		return list(head(p[0], f(p, 2), f(p, 4), "1", "ok", recs.size()), recs);
	}

	// ---- members

	/** The member row for a card code or member id, or null. */
	private Row member(String code) {
		Row card = data.find("MemberCard", "cardCode", code);
		return data.find("Member", "waterNum", card != null ? card.get("memberID") : code);
	}

	private Row account(Row member) {
		Row card = data.find("MemberCard", "memberID", member.get("waterNum"));
		return card == null ? null : data.find("StubMember", "cardCode", card.get("cardCode"));
	}

	private void attach(Bill b, String code) {
		Row m = member(code);
		Row a = m == null ? null : account(m);
		b.memberCard = a != null ? a.get("cardCode") : code;
		b.memberName = m != null ? m.get("name") : "";
		b.memberPhone = a != null ? a.get("phone") : "";
	}

	/** $memlgn |ws|consumeListId|memberCode|SHA-1 of password|: checks the member and joins it to the bill. */
	private String memberLogin(String[] p) {
		Row m = member(f(p, 4));
		Row a = m == null ? null : account(m);
		boolean ok = a != null && (StubData.sha1(a.get("password")).equalsIgnoreCase(f(p, 5)) || a.get("password").equals(f(p, 5)));
		if (ok && bills.containsKey(f(p, 3))) {
			attach(bills.get(f(p, 3)), f(p, 4));
		}
		// the client reads field 4 as the member's card (shown and used for the member's bills)
		return out(p[0], f(p, 2), f(p, 4), ok ? a.get("cardCode") : "", ok ? m.get("name") : "", ok ? a.get("balance") : "0",
				ok ? m.get("waterNum") : "", ok ? "1" : "0", ok ? "ok" : "wrong member or password");
	}

	/** $qrmclt |ws||keyword|page|size: cardCode|name|balance of matching members. */
	private String members(String[] p) {
		List<String> recs = new ArrayList<>();
		for (Row a : data.rows("StubMember")) {
			Row m = member(a.get("cardCode"));
			String kw = f(p, 4);
			if (m != null && (a.get("cardCode").contains(kw) || m.get("name").contains(kw) || a.get("phone").contains(kw))) {
				recs.add(rec(a.get("cardCode"), m.get("name"), a.get("balance")));
			}
		}
		recs = page(recs, f(p, 5), f(p, 6));
		return list(head(p[0], f(p, 2), "", "1", "ok", recs.size()), recs);
	}

	// ---- bookings

	/** $adbkd2 |ws|no|name|time|phone|remark||N#detail(20 fields)#...: ConsumeOrder columns 0-9 and 13-22 (goods at 2, quantity at 7). */
	private String addBooking(String[] p, String[] details) {
		Booking k = new Booking();
		k.id = f(p, 3).isEmpty() ? "B" + (++seq) : f(p, 3);
		k.name = f(p, 4);
		k.time = f(p, 5);
		k.phone = f(p, 6);
		k.remark = f(p, 7);
		for (int i = 1; i < details.length; i++) {
			String[] d = details[i].split("\\|", -1);
			String[] c = new String[24];
			for (int j = 0; j < 24; j++) {
				c[j] = j < 10 ? f(d, j) : j > 12 && j < 23 ? f(d, j - 3) : "";
			}
			Row pr = data.price(c[2]);
			c[1] = k.id;
			c[10] = StubData.toDouble(c[7]) > 0 ? c[7] : "1";
			c[11] = pr == null ? "0" : pr.get("NonMemberPrice");
			c[12] = pr == null ? "0" : pr.get("MemberPrice");
			k.details.add(c);
		}
		bookings.removeIf(x -> x.id.equals(k.id));
		bookings.add(k);
		return out(p[0], f(p, 2), k.id, "ok", "1");
	}

	/** $qrbkac |ws||from|to|page|size|keyword: bookId|name|phone|time|status. */
	private String bookingList(String[] p) {
		List<String> recs = new ArrayList<>();
		for (Booking k : bookings) {
			String kw = f(p, 8);
			if (within(k.time, f(p, 4), f(p, 5)) && (k.name.contains(kw) || k.phone.contains(kw) || k.id.contains(kw))) {
				recs.add(rec(k.id, k.name, k.phone, k.time, k.status));
			}
		}
		recs = page(recs, f(p, 6), f(p, 7));
		return list(head(p[0], f(p, 2), "", "1", "ok", recs.size()), recs);
	}

	/** $qrbkdt |ws||bookId: the booking's dishes as 24 ConsumeOrder columns (10 quantity, 11-12 prices). */
	private String bookingDetails(String[] p) {
		List<String> recs = new ArrayList<>();
		for (Booking k : bookings) {
			if (k.id.equals(f(p, 4))) {
				for (String[] c : k.details) {
					recs.add(rec((Object[]) c));
				}
			}
		}
		return list(head(p[0], f(p, 2), f(p, 4), "1", "ok", recs.size()), recs);
	}

	// ---- private-kitchen groups

	/**
	 * $adtype |ws|code|name|remark|user creates a group; $qrptys lists groups (id|code|name|remark|date);
	 * $adarde |ws||groupId|N#code#... files consume lists or goods into a group; $qarde2 |ws||groupId||page|size
	 * lists a group's entries (25 fields); $dlarif |ws||groupId|entryId deletes an entry, or an empty group;
	 * $adrpac |ws||name|groupId|user|consumeListId|remark files a settled bill into a group as an archive, which then
	 * takes goods by $adarde and lists them by $qarde2 like a group.
	 */
	private String group(String[] p, String[] items) {
		String ws = f(p, 2);
		Group g = groups.get(f(p, 4));
		List<String> recs = new ArrayList<>();
		switch (p[0]) {
			case "$adtype":
				g = new Group();
				g.id = String.valueOf(++seq);
				g.code = f(p, 3);
				g.name = f(p, 4).isEmpty() ? g.code : f(p, 4);
				g.remark = f(p, 5);
				g.date = now();
				groups.put(g.id, g);
				return out(p[0], ws, f(p, 3), "1", "ok", g.id);
			case "$adrpac":
				Group parent = groups.get(f(p, 5));
				if (parent == null) {
					return out(p[0], ws, "", "0", "no such group", "0");
				}
				g = new Group();
				g.id = String.valueOf(++seq);
				g.parent = parent.id;
				g.code = f(p, 7);
				g.name = f(p, 4);
				g.remark = f(p, 8);
				g.date = now();
				groups.put(g.id, g);
				parent.entries.add(new String[] {g.id, g.code, g.name, g.remark});
				return out(p[0], ws, "", "1", "ok", g.id);
			case "$qrptys":
				for (Group x : groups.values()) {
					if (x.parent == null) {
						recs.add(rec(x.id, x.code, x.name, x.remark, x.date));
					}
				}
				recs = page(recs, f(p, 4), f(p, 5));
				return list(head(p[0], ws, f(p, 3), "1", "ok", recs.size()), recs);
			case "$dlarif":
				String entry = f(p, 5);
				boolean done = false;
				for (Group x : groups.values()) {
					if (!entry.isEmpty() && (g == null || g == x)) {
						done |= x.entries.removeIf(e -> e[0].equals(entry));
					}
				}
				String msg = done ? null : !entry.isEmpty() || g == null ? "no data" : !g.entries.isEmpty() ? "group has items" : null;
				if (msg == null && entry.isEmpty()) {
					groups.remove(g.id);
				}
				return out(p[0], ws, "", f(p, 4), entry, msg == null ? "1" : "0", msg == null ? "ok" : msg);
			default:
				break;
		}
		if (g == null) {
			return out(p[0], ws, f(p, 4), "0", "no such group", "0");
		}
		if (p[0].equals("$adarde")) {
			for (int i = 1; i < items.length; i++) {
				String code = items[i].split("\\|")[0];
				String[] e = g.entries.stream().filter(x -> x[1].equals(code)).findFirst().orElse(null);
				if (e == null) {
					e = new String[] {String.valueOf(++seq), code};
					g.entries.add(e);
				}
				recs.add(rec(code, e[0]));
			}
		} else {
			for (String[] e : g.entries) {
				Bill b = bills.get(e[1]);
				Row goods = data.find("Goods", "waterNum", e[1]);
				Row pr = data.price(e[1]);
				float qty = 0;
				double amount = 0, member = 0;
				for (Line d : b == null ? new ArrayList<Line>() : b.lines) {
					qty += d.live();
					amount += d.paid() * (d.price + d.optionPrice);
					member += d.paid() * (d.memberPrice + d.optionPrice);
				}
				if (b == null && pr != null) {
					qty = 1;
					amount = pr.num("NonMemberPrice");
					member = pr.num("MemberPrice");
				}
				recs.add(rec(e[0], g.id, e[1], b == null ? "" : b.table, e.length > 2 ? e[2] : b != null ? tables.get(b.table).name
						: goods != null ? goods.get("name") : "", b == null ? "" : b.openTime, b == null ? "" : b.closeTime, b == null
						? "" : b.memberCard, b == null ? "" : b.memberName, b == null ? "" : b.people, e.length > 3 ? e[3] : b == null
						? "" : b.remark, qty,
						money(amount), money(member), "", "", "", "", "", "", "", "", "", "", g.remark));
			}
			recs = page(recs, f(p, 6), f(p, 7));
		}
		return list(head(p[0], ws, f(p, 4), "1", "ok", recs.size()), recs);
	}

	// ---- data, stock, files, parameters

	/** $updal2 |TableName|ver|||: the table's rows as SQL text, "NULL" when it has none. */
	private String update(String table) {
		List<String> rows = table.equalsIgnoreCase("TopList") ? topList() : data.sql(table);
		String head = head("$updal2", table, rows.size());
		if (rows.isEmpty()) {
			rows.add("NULL");
		}
		return list(head, rows);
	}

	/** TopList from the data set, with the quantities ordered here added to orderTimes. */
	private List<String> topList() {
		Map<String, double[]> top = new LinkedHashMap<>();
		for (Row r : data.rows("TopList")) {
			top.put(r.get("goodsID"), new double[] {r.num("orderTimes"), r.num("positiveRate")});
		}
		for (Bill b : bills.values()) {
			for (Line d : b.lines) {
				if (data.find("Goods", "waterNum", d.goods) != null) {
					top.computeIfAbsent(d.goods, k -> new double[] {0, 0.8})[0] += d.live();
				}
			}
		}
		List<String> rows = new ArrayList<>();
		top.forEach((g, v) -> rows.add("INSERT INTO TopList(goodsID,goodsName,orderTimes,positiveRate) VALUES('" + g + "','"
				+ data.find("Goods", "waterNum", g).get("name") + "'," + Math.round(v[0]) + "," + v[1] + ")"));
		return rows;
	}

	/** $solout |a|b: goodsId|quantity left of every goods with limited stock. */
	private String soldOut() {
		List<String> recs = new ArrayList<>();
		stock.forEach((g, q) -> recs.add(rec(g, q)));
		return list(head("$solout", recs.size()), recs);
	}

	/** $trfil2 ...|Null or Null-pic\dir: relPath|size of the picture files under that folder. */
	private String fileList(String pattern) {
		String prefix = pattern.length() > 5 ? pattern.substring(5).replace('\\', '/') + "/" : "";
		List<String> recs = new ArrayList<>();
		data.files.forEach((path, bytes) -> {
			if (path.startsWith(prefix)) {
				recs.add(rec(path.replace('/', '\\'), bytes.length));
			}
		});
		String head = head("$trfil2", recs.size());
		if (recs.isEmpty()) {
			recs.add("NULL");
		}
		return list(head, recs);
	}

	/** $qrpars |ws||a|b|c|d: the seven columns of each StubParam row. */
	private String parameters(String[] p) {
		List<String> recs = new ArrayList<>();
		for (Row r : data.rows("StubParam")) {
			recs.add(rec(r.get("code"), r.get("name"), r.get("value"), r.get("type"), r.get("remark"), r.get("updateTime"), r.get("flag")));
		}
		return list(head(p[0], f(p, 2), f(p, 4), "1", "ok", recs.size()), recs);
	}

	// ---- reply helpers

	private static String f(String[] p, int i) {
		return i < p.length ? p[i] : "";
	}

	/** A value made safe for a reply: no separators and none of the words the client treats as failures. */
	private static String clean(Object o) {
		String s = String.valueOf(o == null ? "" : o).replace('|', '/').replace('#', ' ');
		for (String w : FORBIDDEN) {
			s = s.replace(w, "-");
		}
		return s;
	}

	private static String rec(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			sb.append(i > 0 ? "|" : "").append(clean(fields[i]));
		}
		return sb.toString();
	}

	private static String head(String cmd, Object... fields) {
		return cmd + "|" + V + "|" + rec(fields);
	}

	private static String out(String cmd, Object... fields) {
		return head(cmd, fields) + "<EOF>";
	}

	private static String list(String head, List<String> recs) {
		return head + (recs.isEmpty() ? "" : "#" + String.join("#", recs)) + "<EOF>";
	}

	private static <T> List<T> page(List<T> all, String page, String size) {
		int s = (int) StubData.toDouble(size);
		int from = (Math.max(1, (int) StubData.toDouble(page)) - 1) * Math.max(s, 0);
		return s <= 0 ? all : all.subList(Math.min(all.size(), from), Math.min(all.size(), from + s));
	}

	/** True when time lies between from and to (each optional), compared as "yyyy-MM-dd HH:mm:ss" text. */
	private static boolean within(String time, String from, String to) {
		return time.compareTo(from) >= 0 && (to.isEmpty() || time.substring(0, Math.min(time.length(), to.length())).compareTo(to) <= 0);
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** 17 digits yyyyMMddHHmmssSSS, distinct for each consume list. */
	private String stamp() {
		long t = Math.max(System.currentTimeMillis(), lastStamp + 1);
		lastStamp = t;
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date(t));
	}
}

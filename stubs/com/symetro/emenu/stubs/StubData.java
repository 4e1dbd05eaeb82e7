// Stand-in support, for tests and runs on this machine: the data set (data.sql) shared by the stand-in
// POS server and cloud service, the picture files they hand out, and a plain TCP accept loop.
package com.symetro.emenu.stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

final class StubData {

	/** One INSERT line of data.sql: its table, its text, and its values by column (any case). */
	static final class Row {
		final String table;
		final String sql;
		final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		Row(String table, String sql) {
			this.table = table;
			this.sql = sql;
		}

		String get(String column) {
			String v = values.get(column);
			return v == null ? "" : v;
		}

		double num(String column) {
			return toDouble(get(column));
		}
	}

	/** A booking: its header and detail rows (ConsumeOrder columns 0..23, see PosServer). */
	static final class Booking {
		String id, name, phone, time, remark;
		int status;
		final List<String[]> details = new ArrayList<>();
	}

	final List<Row> rows = new ArrayList<>();
	/** Picture and text files by path relative to the app folder, with "/", e.g. pic/goodsSmall/G001.jpg. */
	final Map<String, byte[]> files = new LinkedHashMap<>();

	StubData() {
		try (InputStream in = StubData.class.getResourceAsStream("data.sql")) {
			byte[] bytes = in != null ? in.readAllBytes()
					: Files.readAllBytes(Paths.get("stubs/com/symetro/emenu/stubs/data.sql"));
			for (String line : new String(bytes, StandardCharsets.UTF_8).split("\r?\n")) {
				if (line.startsWith("INSERT")) {
					rows.add(parse(line.trim()));
				}
			}
			for (Row r : rows("StubFile")) {
				String c = r.get("content");
				files.put(r.get("path"), c.startsWith("png:") ? png(c.substring(4)) : c.replace("\\n", "\n").getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("data.sql not readable", e);
		}
	}

	List<Row> rows(String table) {
		List<Row> list = new ArrayList<>();
		for (Row r : rows) {
			if (r.table.equalsIgnoreCase(table)) {
				list.add(r);
			}
		}
		return list;
	}

	/** The first row of table whose column equals value, or null. */
	Row find(String table, String column, String value) {
		for (Row r : rows(table)) {
			if (r.get(column).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The SQL rows sent for one import table; Stub* tables are the servers' own and never sent. */
	List<String> sql(String table) {
		List<String> list = new ArrayList<>();
		if (!table.startsWith("Stub")) {
			for (Row r : rows(table)) {
				list.add(r.sql);
			}
		}
		return list;
	}

	List<Booking> bookings() {
		List<Booking> list = new ArrayList<>();
		for (Row r : rows("StubBooking")) {
			Booking b = new Booking();
			b.id = r.get("bookID");
			b.name = r.get("name");
			b.phone = r.get("phone");
			b.time = r.get("bookTime");
			b.remark = r.get("remark");
			b.status = (int) r.num("status");
			for (Row d : rows("StubBookingDetail")) {
				if (d.get("bookID").equals(b.id)) {
					Row g = find("Goods", "waterNum", d.get("goodsID"));
					Row p = price(d.get("goodsID"));
					b.details.add(new String[] {d.get("detailID"), b.id, d.get("goodsID"), g == null ? "" : g.get("name"),
							p == null ? "" : p.get("GoodsSizeTypeID"), "", "", "", "", "", d.get("number"), d.get("price"),
							p == null ? d.get("price") : p.get("MemberPrice"), "", "", "", "", "", "", "", "", "", "", ""});
				}
			}
			list.add(b);
		}
		return list;
	}

	/** The default GoodsPrice row of a goods, or null. */
	Row price(String goodsId) {
		for (Row r : rows("GoodsPrice")) {
			if (r.get("goodsID").equals(goodsId) && r.get("isDefault").equals("1")) {
				return r;
			}
		}
		return null;
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String sha1(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Listens on 127.0.0.1:port and hands each connection to handler in its own thread. Closing the
	 * returned socket waits for the accepting thread, which holds the port until its accept returns.
	 */
	static ServerSocket listen(int port, String name, Consumer<Socket> handler) throws IOException {
		Thread[] acceptor = new Thread[1];
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")) {
			@Override
			public void close() throws IOException {
				super.close();
				try {
					if (acceptor[0] != null) { // null when the bind itself failed
						acceptor[0].join(2000);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		Thread t = acceptor[0] = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> handler.accept(s), name + "-conn");
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, name);
		t.setDaemon(true);
		t.start();
		return server;
	}

	private static byte[] png(String rgb) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Reads "INSERT INTO T(c1,c2) VALUES('a',2)"; '' inside quotes is one quote, NULL is empty. */
	private static Row parse(String line) {
		int open = line.indexOf('(');
		Row row = new Row(line.substring("INSERT INTO ".length(), open).trim(), line);
		String[] cols = line.substring(open + 1, line.indexOf(')')).split(",");
		int i = line.indexOf("VALUES(") + 7;
		int c = 0;
		while (c < cols.length) {
			StringBuilder v = new StringBuilder();
			while (line.charAt(i) == ' ') {
				i++;
			}
			if (line.charAt(i) == '\'') {
				for (i++; !(line.charAt(i) == '\'' && line.charAt(i + 1) != '\''); i++) {
					v.append(line.charAt(i));
					if (line.charAt(i) == '\'') {
						i++;
					}
				}
				i++;
			} else {
				for (; line.charAt(i) != ',' && line.charAt(i) != ')'; i++) {
					v.append(line.charAt(i));
				}
			}
			String s = v.toString().trim();
			row.values.put(cols[c++].trim(), s.equals("NULL") ? "" : s);
			i++;
		}
		return row;
	}
}

// Stand-in for the cloud service of mode 3 (bill/RemoteSyncClient through bill/HttpUtil), for tests and
// runs on this machine. HTTP on 127.0.0.1 at any path (point the cloud URL setting at
// http://127.0.0.1:PORT/apps/emenu/api/). It serves the data tables of data.sql (updateTable), the
// picture lists and files (queryPicInfo, downloadPic) and bookings kept in memory (DownloadSaleData,
// UpdateBookStatus). The licence commands verify3, downloadKey and submitDeviceInfo always refuse.
package com.symetro.emenu.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.symetro.emenu.stubs.StubData.Booking;

/**
 * Answers HTTP requests by merging the URL query with a form-encoded body (body fields win on
 * equal keys) and switching on the cmd field; an empty cmd gets a plain "ok" and an unknown one a
 * 404. Text replies go out raw, while json() percent-encodes the JSON first. The booking commands
 * read OrderId, Status and their filters from the raw body through the value() pattern, and hold
 * the lock of the shared bookings list while reading or changing it, because the cached thread
 * pool can run several exchanges at once. start() creates the server, so getPort() and stop() need
 * it to have run first. An empty reply is sent with length -1, meaning no body.
 */
public final class CloudServer {
	private static final String[] PIC_DIRS = {"pic/hotel", "pic/chief", "pic/emenu", "pic/goodsSmall", "pic/goodsBig"};

	private final int port;
	private final StubData data = new StubData();
	private final List<Booking> bookings = data.bookings();
	private HttpServer http;

	/** Port 0 picks a free port; read it back with getPort(). */
	public CloudServer(int port) {
		this.port = port;
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "cloud");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Cloud stand-in on http://127.0.0.1:" + server.getPort() + "/apps/emenu/api/");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			q.putAll(form(body));
		}
		String cmd = q.getOrDefault("cmd", "");
		switch (cmd) {
			case "verify3":
			case "submitDeviceInfo":
				json(ex, "{\"resultCode\":0}");
				break;
			case "downloadKey":
				text(ex, 200, "{\"resultCode\":0}".getBytes(StandardCharsets.UTF_8));
				break;
			case "updateTable":
				updateTable(ex, q.getOrDefault("tableName", ""));
				break;
			case "queryPicInfo":
				picInfo(ex, q.getOrDefault("dir", ""));
				break;
			case "downloadPic":
				byte[] file = data.files.get(q.getOrDefault("picPath", "").replace('\\', '/'));
				text(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
				break;
			case "DownloadSaleData":
				synchronized (bookings) {
					json(ex, value(body, "type").equals("2") ? details(value(body, "OrderId")) : bookingGroups(body));
				}
				break;
			case "UpdateBookStatus":
				synchronized (bookings) {
					Booking k = booking(value(body, "OrderId"));
					if (k != null) {
						k.status = (int) StubData.toDouble(value(body, "Status"));
					}
					json(ex, "{\"status\":" + (k == null ? 0 : 1) + ",\"exception\":\"" + (k == null ? "no such order" : "") + "\"}");
				}
				break;
			default:
				text(ex, cmd.isEmpty() ? 200 : 404, (cmd.isEmpty() ? "ok" : "unknown cmd").getBytes(StandardCharsets.UTF_8));
				break;
		}
	}

	/** "$updall|...#row#row<EOF>", rows as SQL text like $updal2; "NULL" for an empty table. */
	private void updateTable(HttpExchange ex, String table) throws IOException {
		List<String> rows = data.sql(table);
		String reply = "$updall|v1.0.0|" + table + "|" + rows.size() + "#" + (rows.isEmpty() ? "NULL" : String.join("#", rows)) + "<EOF>";
		text(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	/** "$trfile|...#path|saveName|size|spec": saveName is the path the app stores the file under. */
	private void picInfo(HttpExchange ex, String dir) throws IOException {
		StringBuilder sb = new StringBuilder("$trfile|v1.0.0|" + dir);
		for (Map.Entry<String, byte[]> e : data.files.entrySet()) {
			for (String d : PIC_DIRS) {
				if (d.equals(dir) && e.getKey().startsWith(d + "/")) {
					sb.append('#').append(e.getKey()).append("|1|").append(e.getValue().length).append("|HD");
				}
			}
		}
		text(ex, 200, sb.append("<EOF>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** DownloadSaleData type 1: [[{Name,Phone},[{BookID,BookTime,Remark,Status}...]]...], filtered as asked. */
	private String bookingGroups(String body) {
		Map<String, StringBuilder> groups = new java.util.LinkedHashMap<>();
		String from = value(body, "BookTimeBegin"), to = value(body, "BookTimeEnd");
		for (Booking k : bookings) {
			if (k.name.contains(value(body, "BookerName")) && k.phone.contains(value(body, "Telephone"))
					&& k.time.compareTo(from) >= 0 && (to.isEmpty() || k.time.substring(0, Math.min(k.time.length(), to.length())).compareTo(to) <= 0)) {
				StringBuilder g = groups.computeIfAbsent(k.name + "\n" + k.phone, x -> new StringBuilder());
				g.append(g.length() > 0 ? "," : "").append("{\"BookID\":").append(str(k.id)).append(",\"BookTime\":").append(str(k.time))
						.append(",\"Remark\":").append(str(k.remark)).append(",\"Status\":").append(k.status).append('}');
			}
		}
		StringBuilder sb = new StringBuilder("[");
		groups.forEach((who, list) -> sb.append(sb.length() > 1 ? "," : "").append("[{\"Name\":").append(str(who.split("\n")[0]))
				.append(",\"Phone\":").append(str(who.split("\n", -1)[1])).append("},[").append(list).append("]]"));
		return sb.append(']').toString();
	}

	/** DownloadSaleData type 2: [{DetailID,BookID,GoodsID,Number,Price}...] of one booking. */
	private String details(String id) {
		StringBuilder sb = new StringBuilder("[");
		Booking k = booking(id);
		for (String[] c : k == null ? new java.util.ArrayList<String[]>() : k.details) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"DetailID\":").append(str(c[0])).append(",\"BookID\":").append(str(c[1]))
					.append(",\"GoodsID\":").append(str(c[2])).append(",\"Number\":").append(str(c[10])).append(",\"Price\":")
					.append(str(c[11])).append('}');
		}
		return sb.append(']').toString();
	}

	private Booking booking(String id) {
		for (Booking k : bookings) {
			if (k.id.equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** A field of the client's single-quoted pseudo-JSON body, e.g. 'OrderId': 'B001' or 'type':2. */
	private static String value(String body, String key) {
		Matcher m = Pattern.compile("['\"]" + key + "['\"]\\s*:\\s*['\"]?([^'\",}]*)").matcher(body);
		return m.find() ? m.group(1).trim() : "";
	}

	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<>();
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			String[] x = kv.split("=", 2);
			map.put(URLDecoder.decode(x[0], StandardCharsets.UTF_8), x.length > 1 ? URLDecoder.decode(x[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	/** HttpUtil.postJson URL-decodes the body, so the JSON is sent percent-encoded. */
	private static void json(HttpExchange ex, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(ex, 200, URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(ex, code, bytes);
	}

	private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}

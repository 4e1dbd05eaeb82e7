// Stand-in for the receipt printer, for tests and runs on this machine: TCP 127.0.0.1:9100 (the port
// bill/ReceiptPrinter uses). It never replies; it keeps the bytes of each connection, read until the
// client closes or stays silent for 3 s, as one entry of getJobs().
package com.symetro.emenu.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public final class PrinterServer {
	private final int port;
	private final List<byte[]> jobs = new ArrayList<>();
	private ServerSocket server;

	public PrinterServer() {
		this(9100);
	}

	public PrinterServer(int port) {
		this.port = port;
	}

	public void start() throws IOException {
		server = StubData.listen(port, "printer", this::receive);
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** The bytes received so far, one array per connection (empty when the client sent nothing). */
	public List<byte[]> getJobs() {
		synchronized (jobs) {
			return new ArrayList<>(jobs);
		}
	}

	public static void main(String[] args) throws Exception {
		new PrinterServer(args.length > 0 ? Integer.parseInt(args[0]) : 9100).start();
		System.out.println("Printer stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "9100"));
		Thread.currentThread().join();
	}

	private void receive(Socket socket) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (Socket s = socket; InputStream in = s.getInputStream()) {
			s.setSoTimeout(3000);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) >= 0;) {
				bytes.write(buf, 0, n);
			}
		} catch (SocketTimeoutException e) {
			// idle: the slip is complete
		} catch (IOException e) {
			// the client went away
		}
		synchronized (jobs) {
			jobs.add(bytes.toByteArray());
		}
	}
}

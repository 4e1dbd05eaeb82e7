// Starts all stand-ins for runs on this machine: the POS server on 127.0.0.1:1502, the receipt printer on
// 127.0.0.1:9100 and the cloud service on 127.0.0.1:PORT (first argument, default 8080).
package com.symetro.emenu.stubs;

public final class Stubs {

	public static void main(String[] args) throws Exception {
		new PosServer().start();
		new PrinterServer().start();
		CloudServer cloud = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		cloud.start();
		System.out.println("POS 127.0.0.1:1502, printer 127.0.0.1:9100, cloud http://127.0.0.1:" + cloud.getPort()
				+ "/apps/emenu/api/");
		Thread.currentThread().join();
	}
}
